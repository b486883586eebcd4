/*
 * Final class with no fields or methods beyond an empty constructor.
 */
package MRSS;

public final class RSS_GroupHolder
{

    public RSS_GroupHolder()
    {
    }
}
