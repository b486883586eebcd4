/*
 * Empty final class whose only member is a no-argument constructor.
 */
package MRSS;

/**
 * ReqClassifyS 的持有类
 */
public final class ReqClassifySHolder
{

    public ReqClassifySHolder()
    {
    }
}
