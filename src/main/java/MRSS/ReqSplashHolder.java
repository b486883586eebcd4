package MRSS;

/**
 * 开屏请求
 */
final public class ReqSplashHolder
{
}
