package MRSS;

/*
 * 响应添加结果
 */
final public class ResAddSourceHolder
{
}
