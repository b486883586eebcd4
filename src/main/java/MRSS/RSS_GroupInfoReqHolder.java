/*
 * Final class with no fields or methods beyond an empty constructor.
 */
package MRSS;

public final class RSS_GroupInfoReqHolder
{

    public RSS_GroupInfoReqHolder()
    {
    }
}
