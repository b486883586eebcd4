/*
 * Applies the worker's numbered messages to the controller on the main thread. Codes 0–2 carry an
 * item and are dropped when canEnqueue is true for it or the service has stopped. Code 3 ends the
 * run. Codes 4–6 become controller modes 1–3. Every code is ignored once stopped is set.
 */
package com.velvero.offline;

import android.os.Handler;
import android.os.Message;

class OfflineServiceHandler extends Handler {

    final OfflineService service;

    OfflineServiceHandler(OfflineService serviceIn) {
        super();
        service = serviceIn;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0){
            RssOfflineData item = (RssOfflineData) msg.obj;
            if ((false == service.controller.canEnqueue(item)) && !service.stopped) {
                service.controller.markDownloading(item);
            }
        } else if (msg.what == 1){
            RssOfflineData item = (RssOfflineData) msg.obj;
            if ((false == service.controller.canEnqueue(item)) && !service.stopped) {
                // Converts the image count to a fraction, e.g. arg1 3 and arg2 12 give 0.25.
                service.controller.updateProgress(item, 1.0f * msg.arg1 / msg.arg2);
            }
        } else if(msg.what == 2) {
            RssOfflineData item = (RssOfflineData) msg.obj;
            if ((false == service.controller.canEnqueue(item)) && !service.stopped) {
                service.controller.markStopped(item);
            }
        } else if(msg.what == 3){
            if (!service.stopped) {
                service.controller.stopDownloading();
            }
        } else if(msg.what == 4){
            if (!service.stopped) {
                // Maps 4 (no network) to mode 1; 5 and 6 below map to modes 2 and 3 for card
                // removed and card full.
                service.controller.changeMode(1);
            }
        } else if(msg.what == 5){
            if (!service.stopped) {
                service.controller.changeMode(2);
            }
        } else if(msg.what == 6){
            if (!service.stopped) {
                service.controller.changeMode(3);
            }
        }
    }

}
