// Stand-in for the JPush client SDK (not served): push is an outside service; nothing is received.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {}

    public static void init(Context context) {}
}
