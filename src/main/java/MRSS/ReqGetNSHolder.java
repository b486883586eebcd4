/*
 * Final class with no fields or methods beyond an empty constructor.
 */
package MRSS;

public final class ReqGetNSHolder
{

    public ReqGetNSHolder()
    {
    }
}
