// Stand-in for the crawler SDK (not served): the callback the SDK reports crawl statuses to.
package com.rong360.app.crawler;

public interface CrawlerCallBack {
    void onStatus(CrawlerStatus status);
}
