/*
 * Reads the brand, model and Android release from the Build constants, and reads the IMEI through
 * TelephonyManager.
 */
package com.elteren.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class SystemUtil {
    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * IMEI，需要 READ_PHONE_STATE；没有权限时为空
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE this throws SecurityException, which the catch below maps
            // to an empty string; a null returned by getDeviceId is passed on unchanged.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }
}
