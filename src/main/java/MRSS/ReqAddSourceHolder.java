/*
 * Empty final class whose only member is a no-argument constructor.
 */
package MRSS;

/**
 * ReqAddSource 的持有类
 */
public final class ReqAddSourceHolder
{

    public ReqAddSourceHolder()
    {
    }
}
