// Small working replacement of the JCE/WUP codec, written for this project from its callers:
// the base of the generated servant callbacks, which add their own members.
package com.qq.taf.proxy;

public abstract class ServantProxyCallback
{
}
