package MRSS;

/**
 * 开屏返回包
 */
final public class ResSplashHolder
{
}
