/*
 * Hands every hostname check to the HttpsURLConnection default verifier, keeping the platform's
 * standard host matching.
 */
package com.velvero.forward;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession sslSession) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
	}
}
