package com.velvero.net;

import android.os.Bundle;
import android.os.Message;

import com.velvero.RssContant;
import com.velvero.activity.RssHandle;
import com.velvero.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Worker that takes one message at a time from the shared queue and fetches it over
 * HttpURLConnection.
 */
public class NetClient$NetThread
        extends Thread {
    final NetClient client;
    public int currentCode = -1;
    private volatile int idleDelay = 100;
    public volatile boolean paused = false;
    public InetSocketAddress proxyAddress = null;

    int attempts = 0;

    public NetClient$NetThread(NetClient client) {
        this.client = client;
    }

    /**
     * Retries by recursion. attempts rises at entry and again on each failure, so one failure
     * leaves 2 (retry) and a second leaves 4 (stop): at most two tries. Success sets 3 to end it,
     * and every exit resets to 0.
     */
    protected void processMessage(INetMessage message, NetClient$NetThread thread) {
        ++this.attempts;
        HttpMessage httpMessage = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        RssHandle handle = null;
        boolean failed;
        try {
            httpMessage = (HttpMessage) message;
            handle = httpMessage.getHandle();
            String downloadUrl = httpMessage.getDownloadUrl();
            if (downloadUrl == null) {
                // No URL means nothing to fetch. It counts as success, with no retry and no
                // failure message.
                failed = false;
            } else {
                URL url = new URL(downloadUrl);
                if (!Apn.connected) {
                    Apn.refreshNetworkState();
                }

                if (Apn.useProxy) {
                    // Only proxyMode 1 routes through an explicit HTTP proxy. The address is built
                    // once per thread on port 80 and kept even if Apn.proxyHost later changes.
                    if (Apn.proxyMode == 1) {
                        if (this.proxyAddress == null) {
                            this.proxyAddress = new InetSocketAddress(Apn.proxyHost, 80);
                        }
                        connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, this.proxyAddress));
                    } else {
                        connection = (HttpURLConnection) url.openConnection();
                    }
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }

                // 30 s to connect and 60 s between reads.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(60000);
                connection.setRequestProperty("Q-guid", RssContant.guid);
                connection.setRequestMethod("GET");

                // A non-200 response counts as a failure and the body is not read.
                if (connection.getResponseCode() != 200) {
                    ++this.attempts;
                    failed = true;
                } else {
                    String encoding = connection.getHeaderField("Content-Encoding");
                    inputStream = connection.getInputStream();
                    // Exceptions from saveResponse, including cancellation, reach the catch as a
                    // failure.
                    httpMessage.saveResponse(inputStream, connection.getContentLength(), encoding, downloadUrl);
                    this.attempts = 3;
                    failed = false;
                }
            }
        } catch (Exception e) {
            ++this.attempts;
            Log.errorWithThrowable("HttpClient", null, e);
            failed = true;
        } finally {
            // The stream is closed here even if saveResponse already closed it. Errors are only
            // logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.errorWithThrowable("HttpClient", null, e);
                }
            }

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    Log.errorWithThrowable("HttpClient", null, e);
                }
            }
        }

        if (this.attempts < 3 && failed) {
            this.processMessage(message, thread);
        } else {
            // The failure message goes out only at notifyLevel 2, carrying the URL as
            // getDownloadUrl returns it now. A message that is not an HttpMessage sends none.
            if (httpMessage != null && httpMessage.getNotifyLevel() == 2 && failed && handle != null) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("URL", httpMessage.getDownloadUrl());
                msg.setData(bundle);
                msg.what = -5550002;
                handle.sendMessage(msg);
            }
            this.attempts = 0;
        }
    }

    @Override
    public void run() {
        // The loop ends once running is false. currentCode is reset to -1 after each item.
        for (; NetClient.running; this.currentCode = -1) {
            INetMessage message = null;

            synchronized (RssContant.netLock) {
                while (true) {
                    // A paused thread skips the queue and only sleeps idleDelay each turn.
                    if (this.paused) {
                        break;
                    }

                    // Waits on the shared lock while the queue is empty. After waking, it returns
                    // if stop() has cleared running.
                    if (NetClient.taskQueue.size() == 0) {
                        try {
                            RssContant.netLock.wait();
                        } catch (Exception e) {
                            Log.errorWithThrowable("HttpClient", null, e);
                        }

                        if (NetClient.running) {
                            continue;
                        }
                        return;
                    } else {
                        // The message is taken under the lock so it goes to only one thread.
                        message = NetClient.taskQueue.next();

                        if (message != null) {
                            this.currentCode = message.getCode();
                        } else {
                            this.currentCode = -1;
                        }
                    }
                    break;
                }
            }

            if (message != null) {
                // Processed outside the lock so other workers can dequeue meanwhile.
                this.processMessage(message, this);
            }

            try {
                // A 100 ms pause between items.
                Thread.sleep(this.idleDelay);
            } catch (InterruptedException e) {
                Log.errorWithThrowable("HttpClient", null, e);
            }
        }
    }
}
