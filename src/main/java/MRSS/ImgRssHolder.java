/*
 * Empty final class whose only member is a no-argument constructor.
 */
package MRSS;

/**
 * ImgRss 的持有类
 */
public final class ImgRssHolder
{

    public ImgRssHolder()
    {
    }
}
