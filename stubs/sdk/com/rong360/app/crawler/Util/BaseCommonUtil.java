// Stand-in for the crawler SDK (not served): the package name kept by CrawlerManager.initSDK.
package com.rong360.app.crawler.Util;

import com.rong360.app.crawler.CrawlerManager;

public class BaseCommonUtil {
    public static String getPackageName() {
        return CrawlerManager.getContext() == null ? null : CrawlerManager.getContext().getPackageName();
    }
}
