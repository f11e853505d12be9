// Stand-in for the crawler SDK (not served). Crawling a third-party account is an outside service:
// this keeps the last callback and task, starts no network and never reports success by itself;
// whoever plays the service calls reportStatus(1..6).
package com.rong360.app.crawler;

import android.content.Context;

public class CrawlerManager {
    private static final CrawlerManager INSTANCE = new CrawlerManager();
    private static Context context;
    private CrawlerCallBack callBack;
    private CrawlerStatus status;

    public static void initSDK(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** The context kept by initSDK, or null. */
    public static Context getContext() {
        return context;
    }

    public static CrawlerManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {}

    public void setHost(String host) {}

    public void unRegisterAllCallBack() {
        callBack = null;
    }

    public void startCrawlerByType(CrawlerCallBack callBack, CrawlerStatus status) {
        this.callBack = callBack;
        this.status = status;
    }

    /** The last task started, or null. */
    public CrawlerStatus lastStatus() {
        return status;
    }

    /** For whoever plays the service: delivers a status to the kept callback, if any. */
    public void reportStatus(int s) {
        if (callBack == null || status == null) return;
        status.status = s;
        callBack.onStatus(status);
    }
}
