/*
 * Robolectric tests for app start, the bottom tabs and the home tab of MainActivity, run against
 * the backend object inherited from AppTestBase. Each test opens MainActivity through openMain,
 * then reads the fragment in R.id.fl_home through tab, v, text and shown. The helper home folds
 * the visible parts of the home tab into one string, so an order state maps to an expected value
 * such as "LSZ". The field main holds the current ActivityController and is shared by all these
 * helpers and by refresh, so openMain must run before any of them. Tests change server-side state
 * through backend, and refresh makes the change visible by pausing and resuming the activity, then
 * polling until home matches.
 */
package com.elteren;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elteren.activity.ApplyMoneyActivity;
import com.elteren.activity.ApplyZqActivity;
import com.elteren.activity.BaseH5Activity;
import com.elteren.activity.BillDetailActivity;
import com.elteren.activity.LoginActivity;
import com.elteren.activity.SbMessageActivity;
import com.elteren.activity.SdActivity;
import com.elteren.activity.SetPassActivity;
import com.elteren.barcarpro.MainActivity;
import com.elteren.fragment.HomePageFragment;
import com.elteren.fragment.RimFragment;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.SpUtils;
import com.jch.pro.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rong360.app.crawler.CrawlerManager;
import com.rong360.app.crawler.Util.BaseCommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-7: program start, tabs and the home tab, against the backend stand-in. */
public class MainAndHomeTest extends AppTestBase {
    /**
     * Replaced by each openMain and by homeOutlivesErrorPagesAndLeaving; the view helpers always
     * read its current activity, so after a second openMain they see only the newer one.
     */
    private ActivityController<MainActivity> main;

    /** MainActivity from the manifest's launcher intent; home = extra "flag" true. Logged in, waits for user.alogin. */
    private MainActivity openMain(boolean home) {
        // Taken from the manifest's launcher entry so the activity starts as the launcher would
        // start it; getLaunchIntentForPackage returns null when no launcher activity is declared,
        // and putExtra would then throw.
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (home) i.putExtra("flag", true);
        // The key is read before setup so the wait below can tell when a renewed session has
        // replaced it.
        final String key = SpUtils.getkey(app);
        main = Robolectric.buildActivity(MainActivity.class, i).setup();
        // Only a home start while logged in renews the session; waiting for the stored key to
        // change keeps later assertions from reading the old one. Logged-out or non-home starts
        // return at once.
        if (home && SpUtils.isLogin(app)) waitFor(() -> !SpUtils.getkey(app).equals(key));
        return main.get();
    }

    private Fragment tab() {
        // The shown tab fragment lives in the container R.id.fl_home; before setup this is null
        // and v would throw.
        return main.get().getSupportFragmentManager().findFragmentById(R.id.fl_home);
    }

    private View v(int id) {
        return tab().getView().findViewById(id);
    }

    private String text(int id) {
        // Casts to TextView, so only ids of text views or buttons may be passed.
        return ((TextView) v(id)).getText().toString();
    }

    private boolean shown(int id) {
        // INVISIBLE and GONE both count as hidden.
        return v(id).getVisibility() == View.VISIBLE;
    }

    /** The home tab's parts that show: btn_apply's text, B lin_block, L lv_log, S btn_sd, Z btn_applyZq. */
    private String home() {
        // For a lent order, with btn_apply and lin_block hidden and lv_log, btn_sd and btn_applyZq
        // shown, this gives "LSZ"; a hidden apply button adds nothing, so the empty string means
        // none of these parts is visible.
        return (shown(R.id.btn_apply) ? text(R.id.btn_apply) : "") + (shown(R.id.lin_block) ? "B" : "")
                + (shown(R.id.lv_log) ? "L" : "") + (shown(R.id.btn_sd) ? "S" : "") + (shown(R.id.btn_applyZq) ? "Z" : "");
    }

    /** Back on the home tab: its onResume asks instal.rentlist and user.info again. */
    private void refresh(String expected) {
        // Pausing and resuming reruns the fragment's onResume without recreating the activity, so
        // the same controller and views stay in use.
        main.pause().resume();
        // Polls because the data arrives after resume has returned.
        waitFor(() -> home().equals(expected));
    }

    /** Applies for a loan through ApplyMoneyActivity; returns the stand-in's new order id. */
    private String loan() {
        ApplyMoneyActivity a = open(ApplyMoneyActivity.class);
        type(a, R.id.et_money, "1000");
        type(a, R.id.et_day, "7");
        // The wait relies on the activity finishing after this submission of 1000 over 7 days.
        a.findViewById(R.id.btn_apply).performClick();
        waitFor(a::isFinishing);
        String oid = null;
        // Takes the last key the map yields as the new order id; null if the map is empty.
        for (String k : backend.orders.keySet()) oid = k;
        return oid;
    }

    private Intent started(Class<?> c) {
        // Checks that the next started intent targets class c and returns it so callers can read
        // its extras.
        Intent i = nextStarted();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private PopupWindow popup(PopupWindow old) {
        // Waits until the latest popup differs from old; passing the previous popup skips one
        // still recorded from an earlier activity, and null waits for the first one.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != old);
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void appStartOpensCarCircleTabAndAsksLoginForIt() {
        // App startup must already have set up the image loader and handed the application to the
        // crawler library before any activity exists.
        assertTrue(ImageLoader.getInstance().isInited());
        assertSame(app, CrawlerManager.getContext());
        assertEquals(app.getPackageName(), BaseCommonUtil.getPackageName());
        MainActivity m = openMain(false);
        assertTrue(tab() instanceof RimFragment);
        assertTrue(m.findViewById(R.id.ll_car_show).isSelected());
        assertFalse(m.findViewById(R.id.ll_home).isSelected());
        // The first back press is consumed and only shows a toast; the activity keeps running.
        assertTrue(m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());

        m = openMain(true);
        assertTrue(tab() instanceof HomePageFragment);
        // Logged out, the car tab refuses to switch: it toasts, starts LoginActivity and leaves
        // home selected.
        m.findViewById(R.id.ll_car_show).performClick();
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        started(LoginActivity.class);
        assertTrue(m.findViewById(R.id.ll_home).isSelected());
        assertFalse(m.findViewById(R.id.ll_car_show).isSelected());
        assertTrue(tab() instanceof HomePageFragment);
    }

    @Test
    public void carCircleTabShowsItsTitle() {
        openMain(false);
        assertEquals("车圈", text(R.id.tv_title));
        // The car tab's header has no back button.
        assertFalse(shown(R.id.back));
    }

    @Test
    public void loggedOutHomeShowsCreditFromSettings() {
        openMain(true);
        waitFor(() -> text(R.id.tv_money).equals("5000"));
    }

    @Test
    public void loggedInHomeRenewsSessionThenShowsTheOrder() {
        login("13800000004");
        // key is read right after login, before loan and openMain can change it.
        String key = SpUtils.getkey(app), oid = loan();
        openMain(true);
        // Opening home must replace the stored key with the one the backend now holds for that
        // user.
        assertNotEquals(key, SpUtils.getkey(app));
        assertEquals(backend.user("13800000004").sessionkey, SpUtils.getkey(app));
        // An open order shows the re-apply button text plus the log list, and tv_money becomes
        // "1".
        waitFor(() -> home().equals("再次申请L") && text(R.id.tv_money).equals("1"));
        // One list row per entry in the order's log.
        assertEquals(backend.order(oid).log.size(), ((ListView) v(R.id.lv_log)).getAdapter().getCount());
    }

    @Test
    public void homeOutlivesErrorPagesAndLeaving() throws Exception {
        login("13800000008");
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("flag", true);
        // Setup and errorPage both run while the backend's monitor is held, so no reply can go out
        // before the error mode is set.
        synchronized (backend) { // user.alogin waits; instal.rentlist and user.info after it get "not found"
            main = Robolectric.buildActivity(MainActivity.class, i).setup();
            errorPage();
        }
        // settle lets the held replies finish after the lock is released; the home tab must still
        // be shown afterwards.
        settle();
        assertTrue(tab() instanceof HomePageFragment);

        // Moves the app's request base to base + "/api" for the second start.
        ConstantUtils.BASE_URL = backend.base + "/api";
        List<Throwable> errors = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions that no thread catches are collected instead of ending the run, so crashes
        // from late replies surface in the final assertion.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        try {
            synchronized (backend) { // replies come after both tabs have gone
                main = Robolectric.buildActivity(MainActivity.class, i).setup();
                // Switching to the ll_home_my tab and idling the main looper runs the tab change;
                // the activity is then torn down while replies are still held.
                main.get().findViewById(R.id.ll_home_my).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                main.pause().stop().destroy();
            }
            settle();
        } finally {
            // The previous handler comes back even if settle throws, so other tests keep the
            // normal handler.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        // Compared with an empty list so that a failure prints the collected exceptions.
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    @Test
    public void newerVersionOffersDownloadThenInstaller() throws Exception {
        // A latest version of 5 must be newer than the app's own, so the update popup appears on
        // home start.
        backend.setLatestVersion(5);
        openMain(true);
        PopupWindow pop = popup(null);
        assertTrue(pop.isShowing());
        assertEquals("修复已知问题", ((TextView) pop.getContentView().findViewById(R.id.tv_gg)).getText().toString());
        // tv_btnUp closes the popup and starts a download shown in an AlertDialog that closes when
        // done.
        pop.getContentView().findViewById(R.id.tv_btnUp).performClick();
        assertFalse(pop.isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在下载", shadowOf(d).getTitle().toString());
        waitFor(() -> !d.isShowing());
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals("com.jch.pro.fileprovider", i.getData().getAuthority());
        File f = new File(app.getExternalFilesDir(null), "update.apk");
        // The download lands in the external files dir as update.apk and holds the bytes the
        // backend served for version 5.
        assertEquals("stand-in package, version 5", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));

        MainActivity m = openMain(true);
        // Passing pop makes popup wait for the new activity's popup; its iv_shot finishes the
        // activity.
        popup(pop).getContentView().findViewById(R.id.iv_shot).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void applyButtonWalksTheGateChain() {
        openMain(true);
        // Waiting for the credit first makes sure the home tab's data has loaded before the button
        // is used.
        waitFor(() -> text(R.id.tv_money).equals("5000"));
        v(R.id.btn_apply).performClick();
        started(LoginActivity.class);
        login("13800000006");
        String key = SpUtils.getkey(app);
        // Resuming after login renews the session; the wait keeps the gate checks from running on
        // the old key.
        main.pause().resume();
        waitFor(() -> !SpUtils.getkey(app).equals(key));
        // The gates are checked in this order: a click shows toasts[k] and opens screens[k], then
        // steps[k] marks that gate passed so the next click reaches gate k+1.
        String[] toasts = {"请进行实名认证", "请进行活体认证", "请进行运营商授权", "请进行芝麻认证", "请添加紧急联系人", "请添加银行卡", "请设置支付密码"};
        Class<?>[] screens = {BillDetailActivity.class, BillDetailActivity.class, BillDetailActivity.class,
                BillDetailActivity.class, BillDetailActivity.class, BaseH5Activity.class, SetPassActivity.class};
        Runnable[] steps = {() -> SpUtils.saveSm(app, true), () -> SpUtils.saveHt(app, true), () -> SpUtils.saveRzState(app, 2),
                () -> SpUtils.saveZmType(app, 2), () -> SpUtils.savePerson(app, true), () -> SpUtils.saveBank(app, true),
                () -> SpUtils.savePassState(app, true)};
        for (int k = 0; k < steps.length; k++) {
            v(R.id.btn_apply).performClick();
            assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
            Intent i = started(screens[k]);
            // Only the sixth gate opens BaseH5Activity, with extra id 8.
            if (screens[k] == BaseH5Activity.class) assertEquals(8, i.getIntExtra("id", 0));
            steps[k].run();
        }
        // Once all seven gates pass, a click opens ApplyMoneyActivity and shows no new toast, so
        // the toast count stays the same.
        int n = ShadowToast.shownToastCount();
        v(R.id.btn_apply).performClick();
        started(ApplyMoneyActivity.class);
        assertEquals(n, ShadowToast.shownToastCount());
    }

    @Test
    public void deviceInfoShowsThePhone() {
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setVersionRelease("9");
        openMain(true);
        // tv_phoneMess shows the brand followed directly by the model, with no separator.
        assertEquals("XiaomiMI 9", text(R.id.tv_phoneMess));
        v(R.id.iv_next).performClick();
        // The intent that iv_next started is used to build SbMessageActivity, so it gets the same
        // extras.
        SbMessageActivity sb = Robolectric.buildActivity(SbMessageActivity.class, started(SbMessageActivity.class)).setup().get();
        assertEquals("设备信息", ((TextView) sb.findViewById(R.id.tv_title)).getText().toString());
        // On create the screen asks for a permission with request code 0.
        assertEquals(0, shadowOf(sb).getLastRequestedPermission().requestCode);
        String[] p = {Manifest.permission.READ_PHONE_STATE};
        // With READ_PHONE_STATE denied, the three Build values still show and the device-id field
        // stays empty.
        sb.onRequestPermissionsResult(0, p, new int[]{PackageManager.PERMISSION_DENIED});
        String[] shown = {"Xiaomi", "MI 9", "9", ""};
        int[] ids = {R.id.tv_phoneName, R.id.tv_phoneCode, R.id.tv_sysCode, R.id.tv_code};
        for (int k = 0; k < ids.length; k++)
            assertEquals(shown[k], ((TextView) sb.findViewById(ids[k])).getText().toString());
        // Granting the permission and setting a device id before repeating the callback makes
        // tv_code show that id.
        shadowOf(app).grantPermissions(p);
        shadowOf((TelephonyManager) sb.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        sb.onRequestPermissionsResult(0, p, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("861234567890123", ((TextView) sb.findViewById(R.id.tv_code)).getText().toString());
    }

    @Test
    public void homeFollowsTheOrderState() {
        login("13800000008");
        openMain(true);
        String oid = loan();
        // After a new loan the home tab shows the re-apply button and the order log.
        refresh("再次申请L");
        // Clicking re-apply here moves the order to state 9 and brings back a fresh apply button
        // with lin_block.
        v(R.id.btn_apply).performClick();
        waitFor(() -> backend.order(oid).state == 9 && home().equals("立即申请B"));
        String next = loan();
        backend.approve(next);
        // Approval alone leaves the same view; after lending, the apply button hides and btn_sd
        // and btn_applyZq appear.
        refresh("再次申请L");
        backend.lend(next);
        refresh("LSZ");
        v(R.id.btn_sd).performClick();
        // Both buttons pass the current order id as extra oid.
        assertEquals(next, started(SdActivity.class).getStringExtra("oid"));
        v(R.id.btn_applyZq).performClick();
        assertEquals(next, started(ApplyZqActivity.class).getStringExtra("oid"));
        backend.overdue(next);
        // An overdue order keeps btn_sd but hides btn_applyZq.
        refresh("LS");
        // Setting state 4 directly on the backend order brings home back to the apply button with
        // lin_block.
        backend.order(next).state = 4;
        refresh("立即申请B");
    }
}
