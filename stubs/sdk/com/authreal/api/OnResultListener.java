// Stand-in for the real-name SDK (not served): receives the service's result (code, JSON text).
package com.authreal.api;

public interface OnResultListener {
    void onResult(int code, String resultMsg);
}
