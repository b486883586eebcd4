/*
 * Sends one HTTP request and packs the outcome into an HttpResponseMessage: status 1 for a 200
 * reply, 2 for any other reply, and 3 when an exception is thrown, with the body read as text. The
 * proxy choice reads Apn's network flags and caches the proxy address in a static field. A static
 * initializer installs a TLS socket factory backed by PlatformTrustManager as the process-wide
 * HttpsURLConnection default. Each HTTPS connection also gets PlatformHostnameVerifier. The
 * remaining static helpers build and read query strings from Bundle parameters.
 */
package com.velvero.forward;

import android.os.Bundle;

import com.velvero.net.Apn;
import com.velvero.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

class ForwardHttpClient {

	/**
	 * Built on the first proxied request from Apn.proxyHost and port 80, then reused; a later
	 * change of proxyHost takes effect only if this field is set back to null.
	 */
	public static InetSocketAddress proxyAddress = null;

	public static HttpResponseMessage request(String strUrl, Bundle params, String method) {
		HttpResponseMessage response = new HttpResponseMessage();
		HttpURLConnection conn = null;
		InputStream inputStream = null;

		try {
			URL url = new URL(strUrl);
			// Apn's flags are refreshed when it reports no connection, because the proxy choice
			// below reads them.
			if (!Apn.connected) {
				Apn.refreshNetworkState();
			}
			if (Apn.useProxy) {
				// Only proxy mode 1 goes through an HTTP proxy; any other mode, and no proxy at
				// all, connects directly.
				if (Apn.proxyMode == 1) {
					if (proxyAddress == null) {
						proxyAddress = new InetSocketAddress(Apn.proxyHost, 80);
					}
					Proxy proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
					conn = (HttpURLConnection) url.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			if (url.getProtocol().toLowerCase().equals("https")) {
				((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
			}

			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);

			// Only POST is matched case-insensitively and gets the encoded Bundle as its body.
			// Other names go to setRequestMethod as given, which throws on an unknown or
			// lower-case name, so the call ends as status 3.
			if (method.toUpperCase().equals("POST")) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.getOutputStream().write(encodeParams(params).getBytes("UTF-8"));
				conn.getOutputStream().flush();
				conn.getOutputStream().close();
			} else {
				conn.setRequestMethod(method);
			}
			// getDate sends the request; it yields 0 when the reply has no Date header, and
			// HttpResponseMessage.getTime then uses the local clock.
			response.setTime(conn.getDate());
			// Only exactly 200 counts as success, so a 204 or 304 reply is status 2.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				response.setStatusCode(1);
				response.setBody(inputStream);
			} else {
				// getErrorStream can be null, in which case setBody leaves the body empty.
				inputStream = conn.getErrorStream();
				response.setStatusCode(2);
				response.setBody(inputStream);
			}
		} catch (Exception e) {
			Log.debugWithThrowable("HttpClient", null, e);
			response.setStatusCode(3);
		} finally {
			// setBody has already copied the body into a String, so disconnecting and closing here
			// loses nothing.
			if (conn != null)
				conn.disconnect();

			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.debugWithThrowable("HttpClient", null, e);
				}
		}
		return response;
	}

	/**
	 * Joins key=value pairs with '&' in keySet order, URL-encoding values but not keys; a null
	 * Bundle gives "". For example, {q:"a b", n:"2"} gives "q=a+b&n=2". Values must be strings,
	 * because getString returns null for other types and encoding null throws.
	 */
	public static String encodeParams(Bundle param) {
		if (param == null)
			return "";

		StringBuffer buf = new StringBuffer();
		boolean first = true;
		for (String key : param.keySet()) {
			if (first) {
				first = false;
			} else {
				buf.append("&");
			}
			buf.append(key + "=" + URLEncoder.encode(param.getString(key)));
		}
		return buf.toString();
	}

	public static String buildUrlWithParams(String host, Bundle param) {
		return host + "?" + encodeParams(param);
	}

	public static String getQueryParam(String url, String paramName) {
		String[] strArr = url.split("\\?");
		if (strArr.length == 2) {
			String paramStr = strArr[1];
			strArr = paramStr.split("&");
			for (String param : strArr) {
				String[] pair = param.split("=");
				if (pair.length == 2) {
					String key = pair[0];
					String value = pair[1];
					if (key.equals(paramName)) {
						return value;
					}
				}
			}
		}
		return "";
	}

	/**
	 * A failure here is only logged, and the platform default factory stays in place.
	 */
	private static void initSsl() {
		final TrustManager trustManagers[] = new TrustManager[] {
			new PlatformTrustManager()
		};

		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagers, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (Exception e) {
			Log.debugWithThrowable("HttpClient", null, e);
		}
	}

	final static HostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();
	static {
		// Runs once when the class loads, so the factory is installed before the first request.
		initSsl();
	}

}
