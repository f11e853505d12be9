package com.elteren;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.widget.EditText;

import com.elteren.activity.LoginActivity;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.SpUtils;
import com.jch.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import javax.net.SocketFactory;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for each test; helpers to wait for replies and to log in through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        defaultSocketFactory(new DeviceSocketFactory());
    }

    @After
    public void stopBackend() throws Exception {
        defaultSocketFactory(null);
        backend.stop();
    }

    private static void defaultSocketFactory(SocketFactory factory) throws Exception {
        Field f = SocketFactory.class.getDeclaredField("theFactory");
        f.setAccessible(true);
        f.set(null, factory);
    }

    /**
     * The device's rule for OkHttp's sockets: reading the network on the main thread throws
     * NetworkOnMainThreadException. Bytes come one at a time, as a body comes after its headers.
     */
    static class DeviceSocketFactory extends SocketFactory {
        @Override
        public Socket createSocket() {
            return new Socket() {
                InputStream in;

                @Override
                public synchronized InputStream getInputStream() throws IOException {
                    if (in == null) {
                        in = new FilterInputStream(new BufferedInputStream(super.getInputStream())) {
                            @Override
                            public int read(byte[] b, int off, int len) throws IOException {
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    throw new NetworkOnMainThreadException();
                                }
                                return super.read(b, off, Math.min(len, 1));
                            }
                        };
                    }
                    return in;
                }
            };
        }

        @Override
        public Socket createSocket(String host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(String host, int port, java.net.InetAddress local, int localPort) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(java.net.InetAddress host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(java.net.InetAddress address, int port, java.net.InetAddress local, int localPort) {
            throw new UnsupportedOperationException();
        }
    }

    /** Idles the main looper until the condition holds; replies arrive on OkHttp and Volley threads. */
    protected void waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Idles the main looper for half a second, for replies that change nothing in sight. */
    protected void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
    }

    /** Points the app's API at a page that answers "not found", as a proxy's error page would. */
    protected void errorPage() {
        ConstantUtils.BASE_URL = backend.base + "/none";
    }

    /** Points the app's API at a loopback port where nothing listens. */
    protected void refuse() throws IOException {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        s.close();
        ConstantUtils.BASE_URL = "http://127.0.0.1:" + s.getLocalPort() + "/api";
    }

    /** Waits until the latest toast reads the given text. */
    protected void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent(app, c));
    }

    protected <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity with the SMS code the gateway stand-in kept; returns the user's id. */
    protected String login(final String phone) {
        final LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.btn_code).performClick();
        waitFor(() -> backend.smsCode(phone) != null);
        type(login, R.id.et_code, backend.smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing());
        return SpUtils.getUserId(app);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
