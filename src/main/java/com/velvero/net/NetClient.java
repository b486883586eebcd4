package com.velvero.net;

import com.velvero.RssContant;

/**
 * One static queue and four worker threads shared by every subclass. All queue access and wake-ups
 * synchronize on RssContant.netLock.
 */
public abstract class NetClient implements ICommunicator {
    public static boolean running;
    private static NetClient$NetThread[] threads;
    public static RssTaskVector taskQueue;

    static {
        running = false;
        taskQueue = new RssTaskVector();
        threads = new NetClient$NetThread[4];
    }

    private void clearQueue() {
        synchronized (RssContant.netLock) {
            taskQueue.clear();
            RssContant.netLock.notifyAll();
        }
    }

    /**
     * Returns the message code when added, or -1 when the message is null or already queued with
     * that flag. notifyAll wakes a waiting worker.
     */
    public int enqueue(INetMessage iNetMessage, byte flag) {
        int n = -1;
        synchronized (RssContant.netLock) {
            if (iNetMessage != null && !taskQueue.contains(iNetMessage, flag)) {
                taskQueue.enqueue(iNetMessage, flag);
                RssContant.netLock.notifyAll();
                n = iNetMessage.getCode();
            }

            return n;
        }
    }

    public void startThreads() {
        if (!running) {
            // running is set before the threads start, so a second call starts none.
            running = true;
            for (int i = 0; i < 4; ++i) {
                threads[i] = new NetClient$NetThread(this);
                threads[i].start();
            }
        }
    }

    /**
     * Clearing the queue wakes the waiting workers, and because running is now false they return.
     */
    public void stop() {
        running = false;
        clearQueue();
    }

    public void wakeThreads() {
        synchronized (RssContant.netLock) {
            RssContant.netLock.notifyAll();
        }
    }
}
