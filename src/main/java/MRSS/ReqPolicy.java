/*
 * Defines two enum-like constants, FORWARD and BACK, each pairing an index, a value and a display
 * name that toString returns. The private constructor registers each instance in _values at its
 * index.
 */
package MRSS;

public final class ReqPolicy
{
    // must be initialized before the constants below register themselves
    private static ReqPolicy[] _values = new ReqPolicy[2];
    public final static ReqPolicy FORWARD = new ReqPolicy(0, 0, "Forward");
    public final static ReqPolicy BACK = new ReqPolicy(1, 1, "Back");

    public String toString()
    {
        return this.name;
    }

    private ReqPolicy(int index, int value, String name)
    {
        this.name = name;
        this.value = value;
        _values[index] = this;
    }

    private String name = new String();
    private int value = 0;
}
