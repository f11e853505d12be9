// Stand-in for the liveness SDK's preferences helper (not served): strings kept in SharedPreferences.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    private final SharedPreferences sp;

    public SharedUtil(Context c) {
        sp = c.getSharedPreferences("megvii", Context.MODE_PRIVATE);
    }

    public String getStringValueByKey(String key) {
        return sp.getString(key, null);
    }

    public void saveStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
