/*
 * Exercises the app's utility classes under Robolectric: JsonUtil and JsonObjectUtils reading
 * server replies, the DES3 codec, phone, number and date formatting, the SharedPreferences
 * helpers, the search-history table, permission checks, the single-thread executor, the image
 * cache and the HTTP gateway client. Replies are built as JSON by plain and, for the encrypted
 * paths, passed through enc, so each branch is picked only by the code, bizcode and fields given.
 * Any call expected to end the session runs inside toLogin. The gateway test uses the inherited
 * backend, login and waitFor.
 */
package com.elteren;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.elteren.activity.LoginActivity;
import com.elteren.bean.BeanPawnList;
import com.elteren.bean.BeanUser;
import com.elteren.bean.BeanUserInfo;
import com.elteren.utils.*;
import com.elteren.view.ShapeLoadingDialog;
import com.elteren.view.StringAndBooleanBean;
import com.android.volley.NetworkDispatcher;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: the utilities and the rules they carry. */
public class UtilsTest extends AppTestBase {
    /**
     * AWAY is the toast expected for code 1003 and EXPIRED the one for code 1001 in the JsonUtil
     * cases below.
     */
    private static final String AWAY = "您的账号在异地登录，请重新登录", EXPIRED = "登录过期，请重新登录";

    /**
     * Each call sets up a new Activity, so the one finished by the 3001 case is not reused by
     * later checks.
     */
    private Activity act() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The tests expect code 1001 and 1003 to end the session and 3001 to refuse an order, while a
     * nonzero bizcode with code 0 is refused without leaving the session; o_ret carries a JSON
     * payload as text and s_ret a plain string.
     */
    private static String plain(int code, int biz, String msg, String o, String s) throws Exception {
        return new JSONObject().put("code", code).put("bizcode", biz).put("message", msg).put("o_ret", o).put("s_ret", s).toString();
    }

    /**
     * getJsonSource, getJsonSourceList, isCodeSuccess and getString are fed this encrypted form,
     * while getNoString and getLoginSource are given plain JSON.
     */
    private static String enc(int code, int biz, String msg, String o, String s) throws Exception {
        return AndroidDes3Util.encode(plain(code, biz, msg, o, s));
    }

    /** With a stored login, r must toast the text, clear SpUtils and start LoginActivity. */
    private Intent toLogin(String toast, ThrowingRunnable r) throws Throwable {
        SpUtils.saveToken(app, "t");
        SpUtils.saveUid(app, "u");
        while (nextStarted() != null) ;
        r.run();
        // Passing null asserts that the call shows no toast, as the result 101 case of
        // JsonObjectUtils expects.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtils.isLogin(app));
        Intent i = nextStarted();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void jsonUtilBranches() throws Throwable {
        Activity a = act();
        // With code 0 and bizcode 0, the o_ret JSON is mapped onto BeanUser.
        BeanUser u = JsonUtil.getJsonSource(enc(0, 0, "", "{\"name\":\"张三\",\"id\":\"7\"}", ""), a, BeanUser.class);
        assertEquals("张三", u.name);
        // Any nonzero bizcode, here 4001, makes getJsonSource return null.
        assertNull(JsonUtil.getJsonSource(enc(0, 4001, "x", "{}", ""), a, BeanUser.class));
        toLogin(EXPIRED, () -> assertNull(JsonUtil.getJsonSource(enc(1001, 0, "", "", ""), a, BeanUser.class)));
        // Code 3001 returns null, shows the server's message and finishes the Activity it was
        // given, which is why a second Activity b is used from here on.
        assertNull(JsonUtil.getJsonSource(enc(3001, 0, "您有未完成的订单", "", ""), a, BeanUser.class));
        assertEquals("您有未完成的订单", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        Activity b = act();
        // An o_ret holding a JSON array becomes a list in array order, so index 1 is the element
        // titled "b".
        ArrayList<BeanPawnList> list = JsonUtil.getJsonSourceList(enc(0, 0, "", "[{\"title\":\"a\"},{\"title\":\"b\"}]", ""), BeanPawnList.class, b);
        assertEquals("b", list.get(1).title);
        toLogin(AWAY, () -> assertNull(JsonUtil.getJsonSourceList(enc(1003, 0, "", "", ""), BeanPawnList.class, b)));

        assertTrue(JsonUtil.isCodeSuccess(enc(0, 0, "", "", ""), b));
        // Each of these bizcodes makes isCodeSuccess false and shows the server's message
        // unchanged.
        for (int biz : new int[]{40071, 40072, 40073, 4005, 4006, 4003, 4001, 4002}) {
            assertFalse(JsonUtil.isCodeSuccess(enc(0, biz, "拒绝" + biz, "", ""), b));
            assertEquals("拒绝" + biz, ShadowToast.getTextOfLatestToast());
        }
        // Clearing the toast record makes the count below include only toasts from the 4009 and
        // 2000 cases.
        ShadowToast.reset();
        // Bizcode 4009 and code 2000 both fail without a toast.
        assertFalse(JsonUtil.isCodeSuccess(enc(0, 4009, "不提示", "", ""), b));
        assertFalse(JsonUtil.isCodeSuccess(enc(2000, 0, "不提示", "", ""), b));
        assertEquals(0, ShadowToast.shownToastCount());
        toLogin(EXPIRED, () -> assertFalse(JsonUtil.isCodeSuccess(enc(1001, 0, "", "", ""), b)));

        assertEquals("A100", JsonUtil.getString(enc(0, 0, "", "", "A100"), b));
        // getString shows the server's message for bizcode 4009, where isCodeSuccess stayed
        // silent, and returns an empty string instead of s_ret.
        assertEquals("", JsonUtil.getString(enc(0, 4009, "额度不足", "", "A1"), b));
        assertEquals("额度不足", ShadowToast.getTextOfLatestToast());
        // For code 3001, getString shows its own fixed order text and ignores the server's
        // message.
        assertEquals("", JsonUtil.getString(enc(3001, 0, "服务器的话", "", "A1"), b));
        assertEquals("创建订单失败，请查看当前是否有未处理订单", ShadowToast.getTextOfLatestToast());
        toLogin(AWAY, () -> assertEquals("", JsonUtil.getString(enc(1003, 0, "", "", ""), b)));

        // getNoString reads unencrypted JSON and needs only code and s_ret.
        assertEquals("/files/1.jpg", JsonUtil.getNoString("{\"code\":0,\"s_ret\":\"/files/1.jpg\"}", b));
        toLogin(EXPIRED, () -> assertEquals("", JsonUtil.getNoString("{\"code\":1001}", b)));

        // getLoginSource maps loginToken and the nested user object from plain JSON.
        BeanUserInfo info = JsonUtil.getLoginSource(plain(0, 0, "", "{\"loginToken\":\"tk\",\"user\":{\"id\":\"9\"}}", ""), b, BeanUserInfo.class);
        assertEquals("tk", info.loginToken);
        assertEquals("9", info.user.id);
        // Bizcode 1003 only shows its message, while code 1003 on the session check below ends the
        // login: the same number acts differently in the two fields.
        assertNull(JsonUtil.getLoginSource(plain(0, 1003, "验证码错误", "", ""), b, BeanUserInfo.class));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        toLogin(AWAY, () -> assertNull(JsonUtil.getLoginSource(plain(1003, 0, "", "", ""), b, BeanUserInfo.class)));
    }

    @Test
    public void jsonObjectUtilsResults() throws Throwable {
        Activity a = act();
        // Result 1 yields "true" and the RequestBody text exactly as received, without decoding
        // it.
        assertArrayEquals(new String[]{"true", "Ym9keQ=="}, JsonObjectUtils.getRequest("{\"result\":1,\"message\":\"\",\"RequestBody\":\"Ym9keQ==\"}", a));
        // Result 101 shows no toast, returns a fixed message in place of the server's "x", and
        // starts the login screen with unsigle and first set true and flag false.
        Intent i = toLogin(null, () -> assertArrayEquals(new String[]{"您的账号在其它设备登录，请重新登录", null},
                JsonObjectUtils.getRequest("{\"result\":101,\"message\":\"x\"}", a)));
        assertTrue(i.getBooleanExtra("unsigle", false));
        assertTrue(i.getBooleanExtra("first", false));
        assertFalse(i.getBooleanExtra("flag", true));
        // Any other result returns the server's message with a null second element.
        assertArrayEquals(new String[]{"参数错误", null}, JsonObjectUtils.getRequest("{\"result\":2,\"message\":\"参数错误\"}", a));
        // Result 1 lacking message and RequestBody gives null rather than an array.
        assertNull(JsonObjectUtils.getRequest("{\"result\":1}", a));
    }

    @Test
    public void des3RoundTrips() throws Exception {
        StringBuilder longText = new StringBuilder();
        // Two thousand rows make an input of several kilobytes, much longer than one cipher block.
        for (int i = 0; i < 2000; i++) longText.append("第").append(i).append("行;");
        for (String s : new String[]{"中文：借款申请¥5000", longText.toString()}) {
            String e = AndroidDes3Util.encode(s);
            // The inequality only shows the text was changed; the equality after decode proves the
            // round trip.
            assertNotEquals(s, e);
            assertEquals(s, AndroidDes3Util.decode(e));
        }
    }

    @Test
    public void configureUtilsRules() {
        // Accepted numbers have 11 digits and start with 13, 147, 15, 177 or 189 in these samples.
        for (String ok : new String[]{"13812345678", "14712345678", "15012345678", "17712345678", "18912345678"})
            assertTrue(ok, ConfigureUtils.isMobileNo(ok));
        // Rejected are the prefixes 12, 16 and 19, ten and twelve digits, and a number with a
        // leading 2 and a letter.
        for (String no : new String[]{"12812345678", "16612345678", "19912345678", "1381234567", "138123456789", "2381234567a"})
            assertFalse(no, ConfigureUtils.isMobileNo(no));
        // toOne rounds to one decimal, 3.16 to 3.2, and still writes ".0" for a whole number such
        // as 5.
        assertEquals("3.2", ConfigureUtils.toOne(3.16));
        assertEquals("5.0", ConfigureUtils.toOne(5));
        // Month index 0 in GregorianCalendar means January; each formatter below zero-pads month,
        // day, hour and minute, as the 01, 05 and 08:07 in the expected text show.
        long t = new GregorianCalendar(2024, 0, 5, 8, 7).getTimeInMillis();
        assertEquals("2024年01月05日", ConfigureUtils.formatDate(t));
        assertEquals("01月05日08:07", ConfigureUtils.forTime1(t));
        assertEquals("01月05日", ConfigureUtils.forTime2(t));
        assertEquals("2024/01/05", ConfigureUtils.forTime3(t));
        assertEquals("2024年01月", ConfigureUtils.forTime4(t));
        assertEquals("2024-01-05", ConfigureUtils.formatDate5(t));
        // formatTosepara groups thousands with commas and keeps two decimals, so 0.5 gives 0.50
        // with its leading zero.
        assertEquals("1,234,567.50", ConfigureUtils.formatTosepara(1234567.5));
        assertEquals("0.50", ConfigureUtils.formatTosepara(0.5));
    }

    @Test
    public void spUtilsTypesAndLogin() {
        // Clearing first stops values saved by earlier tests from leaking into these reads.
        SpUtils.clear(app);
        SpUtils.put(app, "s", "文本");
        SpUtils.put(app, "i", 3);
        SpUtils.put(app, "b", true);
        SpUtils.put(app, "f", 1.5f);
        SpUtils.put(app, "l", 1L << 40);
        SpUtils.put(app, "d", 2.5d);
        assertEquals("文本", SpUtils.get(app, "s", ""));
        assertEquals(3, SpUtils.get(app, "i", 0));
        assertEquals(true, SpUtils.get(app, "b", false));
        assertEquals(1.5f, SpUtils.get(app, "f", 0f));
        assertEquals(1L << 40, SpUtils.get(app, "l", 0L));
        // A double stored with put is read back as text when the default is a string, so 2.5 comes
        // back as "2.5".
        assertEquals("2.5", SpUtils.get(app, "d", ""));
        assertEquals(7, SpUtils.get(app, "none", 7));
        // The default's type picks the reader: a missing key gives the default 7, and a null
        // default gives null even though key "s" holds a value.
        assertNull(SpUtils.get(app, "s", null));

        // isLogin needs both a token and a uid: a token alone or a uid alone is false, and
        // saveUserInfo stores both.
        assertFalse(SpUtils.isLogin(app));
        SpUtils.saveToken(app, "tok");
        assertFalse(SpUtils.isLogin(app));
        SpUtils.clear(app);
        SpUtils.saveUid(app, "5");
        assertFalse(SpUtils.isLogin(app));
        BeanUserInfo info = new BeanUserInfo();
        info.loginToken = "tok2";
        info.user = new BeanUser();
        info.user.id = "6";
        info.user.phone = "13800000000";
        SpUtils.saveUserInfo(app, info);
        assertTrue(SpUtils.isLogin(app));
        assertEquals("tok2", SpUtils.getToken(app));
        SpUtils.saveAccount(app, "13800000000");
        SpUtils.clear(app);
        assertFalse(SpUtils.isLogin(app));
        // The account saved with saveAccount outlives clear, while the login does not.
        assertEquals("13800000000", SpUtils.getAccount(app));
    }

    @Test
    public void searchHistoryInDatabase() {
        SQLiteDatabase db = DBUtils.getIntance(app).getWritableDatabase();
        // Emptying the table first makes ids 1 to 3 the only rows.
        DBUtils.execSql("delete from " + ConstantUtils.SEARCH_HISTORY, db);
        String[] brands = {"宝马", "奥迪", "O'Neil"};
        for (int i = 0; i < brands.length; i++)
            db.execSQL("insert into " + ConstantUtils.SEARCH_HISTORY + "(id, brand) values (?, ?)", new Object[]{i + 1, brands[i]});
        // Rows keep the query's order: descending id puts id 3 first and id 1 at index 2.
        List<?> rows = DBUtils.getStringAndBooleanBeanList(db, "select * from " + ConstantUtils.SEARCH_HISTORY + " order by id desc");
        assertEquals(3, rows.size());
        StringAndBooleanBean first = (StringAndBooleanBean) rows.get(0);
        assertEquals(3, first.id);
        assertEquals("O'Neil", first.mText);
        assertEquals("宝马", ((StringAndBooleanBean) rows.get(2)).mText);
        // Null or blank SQL gives null rather than an empty list.
        assertNull(DBUtils.getStringAndBooleanBeanList(db, null));
        assertNull(DBUtils.getStringAndBooleanBeanList(db, "  "));
    }

    @Test
    public void permissionsChecks() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(PermissionsUtils.checkIsAskPermission(app, Manifest.permission.CAMERA));
        assertFalse(PermissionsUtils.checkIsAskPermission(app, Manifest.permission.READ_CONTACTS));
        Map<String, Integer> results = new HashMap<>();
        results.put("a", PackageManager.PERMISSION_GRANTED);
        results.put("b", PackageManager.PERMISSION_GRANTED);
        // checkIsAskPermissionState is true only when every name in the array maps to
        // PERMISSION_GRANTED; keys outside the array are ignored, so the denied "b" does not
        // matter when only "a" is asked.
        assertTrue(PermissionsUtils.checkIsAskPermissionState(results, new String[]{"a", "b"}));
        results.put("b", PackageManager.PERMISSION_DENIED);
        assertFalse(PermissionsUtils.checkIsAskPermissionState(results, new String[]{"a", "b"}));
        assertTrue(PermissionsUtils.checkIsAskPermissionState(results, new String[]{"a"}));
    }

    @Test
    public void singleThreadRunsTasksInOrder() throws Exception {
        List<Integer> seen = Collections.synchronizedList(new ArrayList<>());
        Set<Thread> threads = Collections.synchronizedSet(new HashSet<>());
        List<Integer> want = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            final int n = i;
            want.add(n);
            // The Thread objects are handed over as tasks; the single-thread check below shows
            // they run on one worker rather than as separate threads.
            SingleThreadUtils.execute(new Thread(() -> {
                // The delay is (20 - n) % 4 ms: n = 0 waits 0, n = 1 waits 3, n = 2 waits 2 and n
                // = 3 waits 1, so tasks running in parallel would tend to finish out of order, and
                // the ordered list proves they ran one after another.
                LockSupport.parkNanos((20 - n) % 4 * 1_000_000L);
                threads.add(Thread.currentThread());
                seen.add(n);
            }));
        }
        // The latch task is queued last, so once it counts down every earlier task has already
        // run.
        CountDownLatch done = new CountDownLatch(1);
        SingleThreadUtils.execute(new Thread(done::countDown));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(want, seen);
        assertEquals(1, threads.size());
        assertFalse(threads.contains(Thread.currentThread()));
    }

    @Test
    public void imageCacheSizeAndClear() throws Exception {
        // The directory is kept across clearCache: the file is written into it afterwards, and
        // listFiles must return an empty array, not null, at the end.
        File dir = ImageLoaderUtils.getCacheFile();
        ImageLoaderUtils.clearCache();
        assertEquals(0, ImageLoaderUtils.getCacheSize());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "picture"))) {
            out.write(new byte[1234]);
        }
        // getCacheSize adds up file sizes, so one file of 1234 bytes gives 1234.
        assertEquals(1234, ImageLoaderUtils.getCacheSize());
        ImageLoaderUtils.clearCache();
        assertEquals(0, ImageLoaderUtils.getCacheSize());
        assertEquals(0, dir.listFiles().length);
    }

    private static long dispatchers() {
        // Counts live Volley NetworkDispatcher threads in the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void httpGetOrPostGateway() throws Throwable {
        login("13700000401");
        Activity a = act();
        String req = "{\"cmd\":\"tools.settings\",\"data\":{}}";
        // The tools.settings reply carries the client settings in o_ret, so its credit value must
        // equal the backend's.
        String credit = backend.settings.getJSONObject("client").getString("client.credit.value");
        long dispatchers = dispatchers();
        // The first pass uses sendGet to backend.gateway, the second sendPost to base +
        // "/gateway".
        for (boolean get : new boolean[]{true, false}) {
            Object[] got = new Object[2];
            ShapeLoadingDialog dialog = new ShapeLoadingDialog(a);
            HttpGetOrPost.CallBck cb = (r, ok) -> { got[0] = r; got[1] = ok; };
            if (get) HttpGetOrPost.sendGet(a, new Gson(), backend.gateway, req, cb, dialog);
            else HttpGetOrPost.sendPost(a, backend.base + "/gateway", req, dialog, cb, new Gson());
            // The dialog must show as soon as the request is sent and be hidden once the callback
            // has run.
            assertTrue(dialog.isShowing());
            waitFor(() -> got[1] != null);
            assertEquals(true, got[1]);
            assertFalse(dialog.isShowing());
            // The callback gets the inner command reply, with its own code and o_ret, not the
            // gateway wrapper.
            JSONObject answer = new JSONObject((String) got[0]);
            assertEquals(0, answer.getInt("code"));
            assertEquals(credit, new JSONObject(answer.getString("o_ret")).getString("client.credit.value"));
        }
        // Volley's default pool is four dispatcher threads, so growth of at most four means both
        // calls added at most one request queue.
        assertTrue(dispatchers() - dispatchers <= 4); // one queue, shared by every call
        Object[] got = new Object[2];
        Intent i = toLogin("您的账号在其它设备登录，请重新登录", () -> {
            // The backend finds no user with this token and answers result 101; the call passes no
            // dialog, and the callback then receives null and false.
            SpUtils.saveToken(app, "not-a-token");
            HttpGetOrPost.sendGet(a, new Gson(), backend.gateway, req, (r, ok) -> { got[0] = r; got[1] = ok; }, null);
            waitFor(() -> got[1] != null);
        });
        assertEquals(false, got[1]);
        assertNull(got[0]);
        assertTrue(i.getBooleanExtra("unsigle", false));
    }
}
