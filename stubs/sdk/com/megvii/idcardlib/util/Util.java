// Stand-in for the ID-card SDK's helpers (not served): a stable random device id kept in preferences, a toast.
package com.megvii.idcardlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;
import java.util.UUID;

public class Util {
    public static String getUUIDString(Context c) {
        SharedPreferences sp = c.getSharedPreferences("megvii", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    public static void showToast(Context c, String s) {
        Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
    }
}
