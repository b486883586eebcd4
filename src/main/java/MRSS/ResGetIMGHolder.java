package MRSS;

/**
 * Rss网页文本及图片
 */
final public class ResGetIMGHolder
{
}
