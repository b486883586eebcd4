/*
 * Sends one blocking HTTP request with Apache HttpClient and returns the body of a 200 response.
 * execute builds a POST with data as the body or a GET with data appended as a query string, adds
 * the given headers, refreshes Apn state if it reports no connection, and routes through
 * Apn.proxyHost on port 80 when Apn.useProxy is set. Any other status shuts the client down and
 * throws HttpResponseException; requestBytes reads the returned entity fully into a byte array.
 */
package com.velvero.net;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Http {
    public static byte[] requestBytes(String url, byte[] data, String method, BasicHeader[] header) throws Exception {
        HttpEntity entity = execute(url, data, method, header);
        return EntityUtils.toByteArray(entity);
    }

    public static HttpEntity execute(String url, byte[] data, String method, BasicHeader[] header) throws Exception {
        DefaultHttpClient httpClient = null;
        HttpUriRequest httpRequest = null;
        StatusLine status = null;
        HttpResponse httpResponse = null;
        int code = 0;

        HttpParams httpParams = new BasicHttpParams();
        // Both the connect and socket timeouts are 120 000 ms, two minutes each.
        HttpConnectionParams.setConnectionTimeout(httpParams, 120 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 120 * 1000);

        ByteArrayEntity entity = new ByteArrayEntity(data);
        // Only the exact string "POST" makes a POST; any other value, including "post", sends a
        // GET, so data "a=1" gives url + "?a=1", decoded with the platform default charset.
        if (method.equals("POST")) {
            httpRequest = new HttpPost(url);
            HttpPost post = (HttpPost) httpRequest;
            post.setEntity(entity);
        } else {
            httpRequest = new HttpGet(url + "?" + new String(data));
        }

        if (header != null) {
            for (BasicHeader basicHeader : header) {
                httpRequest.addHeader(basicHeader);
            }
        }

        // The refresh runs before the proxy choice below so that useProxy and proxyHost reflect
        // the current network.
        if (!Apn.connected) {
            Apn.refreshNetworkState();
        }

        httpClient = new DefaultHttpClient(httpParams);
        if (Apn.useProxy) {
            String proxyIP = Apn.proxyHost;
            HttpHost httpHost = new HttpHost(proxyIP, 80);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
        }
        httpResponse = httpClient.execute(httpRequest);
        status = httpResponse.getStatusLine();
        code = status.getStatusCode();
        if (code != HttpStatus.SC_OK) {
            httpClient.getConnectionManager().shutdown();
            throw new HttpResponseException(code);
        }

        // The client is not shut down on this path, so the entity's content stays readable by the
        // caller.
        return httpResponse.getEntity();
    }
}
