/*
 * Two permission helpers: one asks ContextCompat whether a single permission is granted, the other
 * checks request results collected into a map keyed by permission name.
 */
package com.elteren.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.Map;

public class PermissionsUtils {
    /**验证是否有权限
     * @param context
     * @param permission
     */
    public static boolean checkIsAskPermission(Context context, String permission){
       return ContextCompat.checkSelfPermission(context,permission)
               == PackageManager.PERMISSION_GRANTED;
    }

    /**判断是否权限获取成功
     * @param grantResults
     * @param permissions
     * @return
     */
    public static boolean checkIsAskPermissionState(Map<String, Integer> grantResults, String[] permissions){
        // Every name in permissions must map to PERMISSION_GRANTED, and an empty array yields
        // true. A name missing from the map unboxes null and throws NullPointerException.
        for(int i=0;i<permissions.length;i++){
            if(grantResults.get(permissions[i])!=PackageManager.PERMISSION_GRANTED){
                return false ;
            }
        }
        return true ;
    }

}
