/*
 * Sends Volley GET or POST requests that carry a JSON head with the stored token plus a body from
 * the caller, then reports the outcome through CallBck. Both public senders go through send. It
 * shows the optional loading dialog, adds the request to one lazily created queue shared by all
 * calls, and dismisses the dialog in whichever listener fires. JsonObjectUtils.getRequest parses
 * each reply: when its first entry is "true", the second entry is Base64-decoded and handed back;
 * otherwise the first entry is shown as a toast.
 */
package com.elteren.utils;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.bean.BeanGetCode2;
import com.elteren.bean.RequestHead;
import com.elteren.view.ShapeLoadingDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HttpGetOrPost {
    public static BeanGetCode2 code2;
    /**
     * Created on the first send from the application context, so it outlives the Activity that
     * triggered it.
     */
    private static RequestQueue queue;

    /**
     * isSuccess is true only for a parsed "true" reply. result is then the decoded payload or
     * null, and it is always null on failure.
     */
    public interface CallBck {
        void getResponse(String result, boolean isSuccess);
    }

    public void setCode2(BeanGetCode2 code2) {
        HttpGetOrPost.code2 = code2;
    }

    public static void sendGet(final Activity context, Gson gson, String url, String param, CallBck callBck, final ShapeLoadingDialog dialog) {
        send(context, gson, url, param, callBck, dialog, Request.Method.GET);
    }

    // GET 把 RequestHead/RequestBody 拼在地址上，POST 作为表单字段发送；回复处理相同
    private static void send(final Activity context, final Gson gson, String url, final String param, final CallBck callBck, final ShapeLoadingDialog dialog, int method) {
        if (dialog != null) {
            dialog.show();
        }
        RequestHead requestHead = new RequestHead();
        requestHead.token = SpUtils.getToken(context);
        // % is escaped first so that the escapes added after it are not escaped a second time: "a
        // b" becomes "a%20b", whereas escaping % last would give "a%2520b".
        if (method == Request.Method.GET) url = url + "?RequestHead=" + gson.toJson(requestHead) + "&RequestBody=" + param.replace("%", "%25").replace("+", "%2B").replace(" ", "%20").replace("/", "%2F").replace("?", "%3F").replace("#", "%23").replace("&", "%26").replace("=", "%3D");

        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Volley delivers both listeners on the main thread, which lets them show toasts and touch
        // the dialog.
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                if (response != null) {
                    String[] parsed = JsonObjectUtils.getRequest(response, context);
                    if (parsed[0].equals("true")) {
                        String result = null;
                        if (parsed[1] != null) {
                            result = EncryptUtils.getBase64Decode(parsed[1]);
                        }
                        callBck.getResponse(result, true);
                    } else {
                        callBck.getResponse(null, false);
                        Toast.makeText(context, parsed[0], Toast.LENGTH_SHORT).show();
                    }
                } else {
                    callBck.getResponse(null, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                String message = volleyError.getMessage();
                if (message != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "没有请求到服务器", Toast.LENGTH_SHORT).show();
                }
                callBck.getResponse(null, false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("RequestHead", gson.toJson(requestHead));
                params.put("RequestBody", param);
                return params;
            }
        };

        request.setShouldCache(false);
        // The first attempt times out after 30 s and one retry follows. Backoff 1.0 adds the
        // current timeout to itself, so the retry waits up to 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f
        ));

        queue.add(request);
    }

    public static void sendPost(Activity activity, String url, String param, ShapeLoadingDialog dialog, CallBck callBck, Gson gson) {
        send(activity, gson, url, param, callBck, dialog, Request.Method.POST);
    }


}
