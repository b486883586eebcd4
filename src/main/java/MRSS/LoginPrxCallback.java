/*
 * Abstract proxy callback whose constructor sets fourteen remote method names, sorted in ascending
 * order, and GBK as the string encoding, both in protected fields.
 */
package MRSS;

public abstract class LoginPrxCallback extends com.qq.taf.proxy.ServantProxyCallback
{

    public LoginPrxCallback()
    {
        methodNames = (new String[] {
            "addSource", "getCACS", "getClassifyS", "getClassifySP", "getClassifySUp", "getCustomS", "getCustomSP", "getIMG", "getNS", "getNSP", 
            "getNSU", "getPage", "getSplash", "login"
        });
        encoding = "GBK";
    }

    protected java.lang.String methodNames[];
    protected java.lang.String encoding;
}
