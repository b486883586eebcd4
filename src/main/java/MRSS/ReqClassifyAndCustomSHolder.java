/*
 * Empty final class whose only member is a no-argument constructor.
 */
package MRSS;

/**
 * ReqClassifyAndCustomS 的持有类
 */
public final class ReqClassifyAndCustomSHolder
{

    public ReqClassifyAndCustomSHolder()
    {
    }
}
