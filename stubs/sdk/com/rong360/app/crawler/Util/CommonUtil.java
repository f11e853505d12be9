// Stand-in for the crawler SDK (not served): reads an asset as text through the kept context ("" when none).
package com.rong360.app.crawler.Util;

import android.content.Context;
import com.rong360.app.crawler.CrawlerManager;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CommonUtil {
    public static String getFromAssets(String name) {
        Context c = CrawlerManager.getContext();
        if (c == null) return "";
        try (InputStream in = c.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
