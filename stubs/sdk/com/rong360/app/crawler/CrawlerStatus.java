// Stand-in for the crawler SDK (not served): the task description and its status
// (0 none, 1 started, 2 logged in, 3 done, 4 failed, 5 user left, 6 login page opened).
package com.rong360.app.crawler;

import java.util.HashMap;
import java.util.Map;

public class CrawlerStatus {
    public String type, taskid, appname, privatekey, merchant_id, real_name, id_card, cellphone;
    public int status;
    private final Map<String, String> extra = new HashMap<>();

    public Map<String, String> obtainExtraParams() {
        return extra;
    }
}
