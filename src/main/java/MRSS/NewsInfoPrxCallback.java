/*
 * Abstract proxy callback whose constructor sets thirteen remote method names, listed in ascending
 * alphabetical order, and GBK as the string encoding; subclasses reach both through protected
 * fields.
 */
package MRSS;

public abstract class NewsInfoPrxCallback extends com.qq.taf.proxy.ServantProxyCallback
{

    public NewsInfoPrxCallback()
    {
        methodNames = (new String[] {
            "getClassifyAndCustomS", "getClassifySummary", "getClassifySummaryAndPage", "getClassifyUp", "getCustomSummary", "getCustomSummaryAndPage", "getImgContent", "getPage", "getRSSList", "getSummary", 
            "getSummaryAndPage", "getSummaryByGroup", "getSummaryUpdate"
        });
        encoding = "GBK";
    }

    protected java.lang.String methodNames[];
    protected java.lang.String encoding;
}
