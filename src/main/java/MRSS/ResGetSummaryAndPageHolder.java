package MRSS;

/**
 * 刷新/拉取返回包
 */
final public class ResGetSummaryAndPageHolder
{
}
