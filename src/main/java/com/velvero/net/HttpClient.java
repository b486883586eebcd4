/*
 * Process-wide NetClient singleton; creating it starts the four shared workers, and the second
 * startThreads call in getInstance does nothing because running is then true.
 */
package com.velvero.net;

import java.net.InetSocketAddress;

public final class HttpClient extends NetClient {
    public static InetSocketAddress proxyAddress = null;

    int retries = 0;

    private static HttpClient instance;

    private HttpClient() {
        if (!running) {
            startThreads();
        }
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
            instance.startThreads();
        }
        return instance;
    }
}
