/*
 * Turns a JSON response with "result" and "message" into a two-element array. Result 1 gives
 * {"true", RequestBody}. Result 101 clears stored data through SpUtils, opens LoginActivity with
 * three boolean extras and returns a fixed message with a null second element. Any other result
 * gives {message, null}, and a JSONException gives null.
 */
package com.elteren.utils;

import android.app.Activity;
import android.content.Intent;

import com.elteren.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectUtils {
    public static String[] getRequest(String data,Activity activity){
        try {
            JSONObject json = new JSONObject(data);
            int result = json.getInt("result") ;
            // "message" is read before result is checked, so a response without it throws and the
            // method returns null even when result is 1.
            String msg = json.getString("message");
            if(result == 1)
            {
                return new String[]{ "true" , json.getString("RequestBody")} ;
            }else if (result == 101) {
                SpUtils.clear(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("unsigle", true);
                intent.putExtra("first",true) ;
                intent.putExtra("flag",false) ;
                activity.startActivity(intent);
                return new String[]{"您的账号在其它设备登录，请重新登录",null} ;
            }else{
                return new String[]{msg,null} ;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null ;
    }
}
