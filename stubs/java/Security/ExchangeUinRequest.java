// Stand-in for the QQ sign-in SDK (not available here): the uin exchange request a token packet
// carries (the stand-in builds no token packets, see LoginCore).
package Security;

public class ExchangeUinRequest
{
  public int type;
  public byte[] data;
}
