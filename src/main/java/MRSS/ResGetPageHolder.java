package MRSS;

/**
 * 页面返回包
 */
final public class ResGetPageHolder
{
}
