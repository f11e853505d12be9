/*
 * Each method reads integer "code" and "bizcode" from a server reply and uses them to pick a typed
 * result or a user-facing reaction. Most methods first decode the reply with AndroidDes3Util;
 * getLoginSource and getNoString parse it as is. Success (code 0, and bizcode 0 where checked)
 * yields data parsed from "o_ret" with fastjson or the "s_ret" string. Code 1003 and 1001 show a
 * toast, clear stored data via SpUtils and start LoginActivity. Other outcomes return null, false
 * or an empty string, and parse failures propagate to the caller.
 */
package com.elteren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elteren.activity.LoginActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class JsonUtil {
    private static Intent intent;

    public static <T> T getJsonSource(String result, Activity contextActivity,Class<?> clazz) throws Exception {
        // The decoded text must be JSON holding integer code and bizcode; getInt throws on a
        // missing key, and the exception leaves this method.
        result = AndroidDes3Util.decode(result);
        Log.i("tag", "getJsonSource:"+result);
        JSONObject json = new JSONObject(result);
        int code = json.getInt("code");
        int bizcode = json.getInt("bizcode");
        Log.i("tag", "getJsonSource:"+code + "---" + bizcode);
        // Code 0 with a non-zero bizcode skips the inner branch and reaches the final null without
        // any toast.
        if(code == 0){
            if(bizcode == 0){
                result = json.getString("o_ret");
                // The cast to T is unchecked; the object's real type comes from clazz, so a
                // mismatch only shows up as a ClassCastException at the caller.
                return (T) JSON.parseObject(result, clazz);
            }
        }else if (code == 1003) {
            Toast.makeText(contextActivity, "您的账号在异地登录，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(contextActivity);
            contextActivity.startActivity(new Intent(contextActivity, LoginActivity.class));
        } else if (code == 1001) {
            Toast.makeText(contextActivity, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(contextActivity);
            contextActivity.startActivity(new Intent(contextActivity, LoginActivity.class));
        } else if (code == 3001) {
            // For 3001 the server message is read, the activity is finished, and then the message
            // is toasted using that activity as context.
            String message = json.getString("message");
            contextActivity.finish();
            Toast.makeText(contextActivity,message, Toast.LENGTH_SHORT).show();
        } else{
            return null ;
        }

        return null;
    }

    /**
     * Unlike getJsonSource, the reply is parsed without decoding, and bizcode 1003 under code 0
     * toasts the server's own message.
     */
    public static <T> T getLoginSource(String result,Context context,Class<?> clazz) throws Exception {
        JSONObject json = new JSONObject(result);
        int code = json.getInt("code");
        int bizcode = json.getInt("bizcode");
        if(code == 0){
            if(bizcode == 1003) {
                String message = json.getString("message");
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }else if(bizcode == 0) {
                result = json.getString("o_ret");
               return (T) JSON.parseObject(result, clazz);
            }
        }else if (code == 1003) {
            Toast.makeText(context, "您的账号在异地登录，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(context);
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (code == 1001) {
            Toast.makeText(context, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(context);
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return null;
    }

    /**
     * True only for code 0 with bizcode 0. For example, code 0 with bizcode 4005 toasts the server
     * message and returns false, while code 0 with bizcode 4004 returns false silently.
     */
    public static boolean isCodeSuccess(String result,Context context) throws Exception {
        result = AndroidDes3Util.decode(result);
        Log.i("tag", "isCodeSuccess:"+result);
        JSONObject json = new JSONObject(result);
        int code = json.getInt("code");
        int bizcode = json.getInt("bizcode");
        Log.i("tag", code+"---"+bizcode);
        if(code == 0){
            if(bizcode == 0) {
                return true;
            }else if(bizcode == 40071 || bizcode == 40072
                    || bizcode == 40073 || bizcode == 4005
                    || bizcode == 4006 || bizcode == 4003
                    || bizcode == 4001 || bizcode == 4002 ){
                String message = json.getString("message");
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                return  false;
            }else{
                return false;
            }

        }else if (code == 1003) {
            Toast.makeText(context, "您的账号在异地登录，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(context);
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (code == 1001) {
            Toast.makeText(context, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(context);
            context.startActivity(new Intent(context, LoginActivity.class));
        }  else{
            return false ;
        }
        return false;
    }



    /**
     * Same decoding and code handling as getJsonSource, except "o_ret" is parsed as a JSON array
     * of clazz elements.
     */
    public static <T> ArrayList<T> getJsonSourceList(String result,Class<?> clazz, Context context) throws Exception {
        result = AndroidDes3Util.decode(result);
        Log.i("tag",result);
        JSONObject json = new JSONObject(result);
        int code = json.getInt("code");
        int bizcode = json.getInt("bizcode");
        if(code == 0){
           if(bizcode == 0){
               result = json.getString("o_ret");
                return (ArrayList<T>) JSON.parseArray(result,clazz);
            }
        } else if (code == 1003) {
            Toast.makeText(context, "您的账号在异地登录，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(context);
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (code == 1001) {
            Toast.makeText(context, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(context);
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return null ;
    }

    /**
     * Returns "s_ret" on success and an empty string otherwise, so callers cannot tell an empty
     * s_ret from a failure. The toasted bizcode list here also includes 4009.
     */
    public static String getString(String result,Context context) throws Exception {
        result = AndroidDes3Util.decode(result);
        Log.i("tag",result);
        JSONObject json = new JSONObject(result);
        int code = json.getInt("code");
        int bizcode = json.getInt("bizcode");
        Log.i("tag", "getString:"+code + "---" + bizcode);
        if(code == 0){
            if(bizcode == 0){
                return json.getString("s_ret");
            } else if(bizcode == 40071 || bizcode == 40072
                    || bizcode == 40073 || bizcode == 4005
                    || bizcode == 4006 || bizcode == 4003
                    || bizcode == 4009
                    || bizcode == 4001 || bizcode == 4002 ){
                String message = json.getString("message");
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        }else if (code == 1003) {
            Toast.makeText(context, "您的账号在异地登录，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(context);
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (code == 1001) {
            Toast.makeText(context, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(context);
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (code == 3001){
            String message = json.getString("message");
            Toast.makeText(context,"创建订单失败，请查看当前是否有未处理订单",Toast.LENGTH_SHORT).show();
        }
        return "";
    }

    /**
     * No decoding and no bizcode check: any reply with code 0 returns its "s_ret".
     */
    public static String getNoString(String result,Context context) throws Exception {

        Log.i("tag",result);
        JSONObject json = new JSONObject(result);
        int code = json.getInt("code");
        Log.i("tag", "getString:"+code + "---" + 0);
        if(code == 0){
                return json.getString("s_ret");
        } else if (code == 1003) {
            Toast.makeText(context, "您的账号在异地登录，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(context);
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (code == 1001) {
            Toast.makeText(context, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
            SpUtils.clear(context);
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return "";
    }
}
