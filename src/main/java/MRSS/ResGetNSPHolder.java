package MRSS;

/**
 * 摘要返回包
 */
final public class ResGetNSPHolder
{
}
