/*
 * Empty final class whose only member is a no-argument constructor.
 */
package MRSS;

/**
 * RSS_SummaryAndPage 的持有类
 */
public final class RSS_SummaryAndPageHolder
{

    public RSS_SummaryAndPageHolder()
    {
    }
}
