// Stand-in for the real-name SDK (not served). Real-name checking is an outside service: start()
// only records the builder; whoever plays the service takes last() and calls deliver(code, json).
package com.authreal.api;

import android.app.Activity;
import com.authreal.component.AuthComponent;
import java.util.ArrayList;
import java.util.List;

public class AuthBuilder {
    private static AuthBuilder last;
    public final String orderId, pubKey, signTime, sign;
    public final List<AuthComponent> follows = new ArrayList<>();
    private final OnResultListener listener;

    public AuthBuilder(String orderId, String pubKey, String signTime, String sign, OnResultListener listener) {
        this.orderId = orderId;
        this.pubKey = pubKey;
        this.signTime = signTime;
        this.sign = sign;
        this.listener = listener;
    }

    public AuthBuilder addFollow(AuthComponent component) {
        follows.add(component);
        return this;
    }

    public void start(Activity activity) {
        last = this;
    }

    /** The builder last started, or null. */
    public static AuthBuilder last() {
        return last;
    }

    /** For whoever plays the service: hands a result to the listener. */
    public void deliver(int code, String resultMsg) {
        listener.onResult(code, resultMsg);
    }
}
