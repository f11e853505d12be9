/*
 * Drives the certification hub (BillDetailActivity) and the screens it leads to, end to end
 * against the Backend started by AppTestBase, and checks both what the screens show and what the
 * backend and SpUtils hold afterwards. Each test logs in with its own phone number and often seeds
 * SpUtils flags to pass earlier gates. It then opens the hub through hub(), which absorbs the one
 * restart the first open causes. Next it clicks rows and hands back the results that AuthBuilder,
 * CrawlerManager, IDCardScanActivity or LivenessActivity would return. The client settings written
 * by settings() change which flow a row starts, so tests put them before hub() opens the screen
 * that requests them.
 */
package com.elteren;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.authreal.api.AuthBuilder;
import com.authreal.component.AuthComponent;
import com.elteren.activity.BaseH5Activity;
import com.elteren.activity.BillDetailActivity;
import com.elteren.activity.MessSureActivity;
import com.elteren.activity.PersonListActivity;
import com.elteren.activity.RealNameActivity;
import com.elteren.activity.ResultActivity;
import com.elteren.bean.BeanIdCardInfo;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.SpUtils;
import com.jch.pro.R;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.livenesslib.LivenessActivity;
import com.rong360.app.crawler.CrawlerManager;
import com.rong360.app.crawler.CrawlerStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CertificationTest extends AppTestBase {
    /**
     * One ID number shared by the card reading, the SDK reply and the prefilled MessSureActivity;
     * assertions compare the backend user and parsed bean against it.
     */
    private static final String IDNO = "110101199001011234";

    /**
     * Trims the view text so that surrounding whitespace in a label does not break equality with
     * the expected string.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Only the newest toast is checked, so tests assert right after the action that shows it; an
     * earlier toast is no longer visible here.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Consumes the next started intent, so a second call sees the one after it; if nothing was
     * started, getComponent is called on null and the test fails with a NullPointerException.
     */
    private Intent started(Class<?> c) {
        Intent i = nextStarted();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The device's phone book with one number; keeps the last cursor it handed out. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static so the test can reach the cursor the activity received and check that it was
         * closed; each query replaces it.
         */
        static MatrixCursor last;

        /**
         * Returning true marks the provider as loaded so Robolectric.setupContentProvider can
         * register it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor is built on the caller's projection, and RowBuilder.add(column, value)
            // fills only columns present in it, so a query that omits NUMBER or DISPLAY_NAME
            // simply gets no value for that column.
            last = new MatrixCursor(projection);
            // The single number 13900000003 is what contactsEmptyFieldToastsFilledSends later
            // expects to find among the uploaded contacts.
            last.newRow().add(ContactsContract.CommonDataKinds.Phone.NUMBER, "13900000003")
                    .add(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "李四");
            return last;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not used by the tests; insert, delete and update change nothing and report
         * null or zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Edits the backend's settings JSON in place; the chained put works because JSONObject.put
     * returns the same object. In these tests type "2" makes the hub rows build an AuthBuilder
     * instead of starting screens, and zm "0" leads the hub to hide lin_zm.
     */
    private void settings(String type, String zm) throws Exception {
        backend.settings.getJSONObject("client").put("client.authThirdTool.type", type).put("client.authTJZmf.open", zm);
    }

    /** The first open saves the language and restarts the screen once, as the app does. */
    private BillDetailActivity hub() {
        // The first instance finishes itself after starting a new BillDetailActivity; the test
        // asserts it is finishing and then builds the restarted one from that exact intent.
        BillDetailActivity first = open(BillDetailActivity.class);
        assertTrue(first.isFinishing());
        BillDetailActivity h = open(BillDetailActivity.class, started(BillDetailActivity.class));
        assertFalse(h.isFinishing());
        return h;
    }

    /**
     * Login plus Sm, Ht and RzState 2 clears the three gates that
     * hubGatesRunInOrderAndDoneRowsStayQuiet shows come before lin_zm, so a click on that row
     * reaches the crawler instead of a toast.
     */
    private BillDetailActivity gatesPassed(String phone) {
        login(phone);
        SpUtils.saveSm(app, true);
        SpUtils.saveHt(app, true);
        SpUtils.saveRzState(app, 2);
        return hub();
    }

    /**
     * Stored flags map to row labels: Sm true and RzState 2 show the done text, while Ht and the
     * zm type left unset show the not-done text. With settings type "2", lin_rl must build a new
     * AuthBuilder whose first component is Living and start no activity.
     */
    @Test
    public void hubShowsStoredStatesAndFollowsSettings() throws Exception {
        login("13800000017");
        settings("2", "0");
        SpUtils.saveSm(app, true);
        SpUtils.saveRzState(app, 2);
        SpUtils.savePerson(app, true);
        BillDetailActivity h = hub();
        assertEquals("已认证", text(h, R.id.tv_sm));
        assertEquals("未认证", text(h, R.id.tv_ht));
        assertEquals("已认证", text(h, R.id.tv_yys));
        assertEquals("未认证", text(h, R.id.tv_zm));
        assertEquals("已添加", text(h, R.id.tv_person));
        // Waits because the settings reply arrives asynchronously after the hub opens; the row is
        // hidden only once that reply is applied.
        waitFor(() -> h.findViewById(R.id.lin_zm).getVisibility() == View.GONE);
        // Keeps the previous builder so assertNotSame proves that the click created a new one
        // rather than reusing an old one.
        AuthBuilder before = AuthBuilder.last();
        click(h, R.id.lin_rl);
        assertNotSame(before, AuthBuilder.last());
        assertTrue(AuthBuilder.last().follows.get(0) instanceof AuthComponent.Living);
        assertNull(nextStarted());
    }

    /**
     * With default settings lin_sm starts RealNameActivity. Upload is refused until sides are
     * scanned, each scan uploads one file, and after the backend registers readings for those
     * files the upload leads to MessSureActivity with both paths and the parsed card.
     */
    @Test
    public void realNameType1ScansUploadsAndReadsCard() {
        login("13800000018");
        click(hub(), R.id.lin_sm);
        RealNameActivity rn = open(RealNameActivity.class, started(RealNameActivity.class));
        click(rn, R.id.btn_up);
        assertEquals("请扫描身份证正面上传", toast());
        // The camera permission is granted before scanning because scan() expects the click to
        // start IDCardScanActivity directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scan(rn, R.id.iv_zm, 0);
        scan(rn, R.id.iv_fm, 1);
        assertEquals(2, backend.files.size());
        // A reading is registered for each uploaded path so the backend can answer the card read
        // for whichever path the app sends.
        for (String p : backend.files.keySet()) backend.registerCardReading(p, "张三", IDNO, "北京市公安局", "2015.01.01-2035.01.01");
        click(rn, R.id.btn_up);
        // peekNextStartedActivity does not consume the intent, so started() below can still pop
        // and check it once it appears.
        waitFor(() -> {
            Intent n = shadowOf(app).peekNextStartedActivity();
            return n != null && n.getComponent().getClassName().equals(MessSureActivity.class.getName());
        });
        Intent i = started(MessSureActivity.class);
        // The expected order is backend.files' key iteration, so the assertion requires it to list
        // the front upload before the back one, matching p1 and p2.
        assertEquals(new ArrayList<>(backend.files.keySet()), Arrays.asList(i.getStringExtra("p1"), i.getStringExtra("p2")));
        BeanIdCardInfo info = (BeanIdCardInfo) i.getSerializableExtra("info");
        assertEquals("张三", info.userName);
        assertEquals(IDNO, info.idno);
        assertEquals("北京市公安局", info.issuedby);
    }

    /**
     * Clicks one side's image, checks that the scanner was started for a result, and answers with
     * an 8x8 PNG plus the side index. It then waits for the progress dialog to close and expects
     * exactly one new file on the backend.
     */
    private void scan(RealNameActivity rn, int id, int side) {
        click(rn, id);
        ShadowActivity.IntentForResult r = shadowOf(rn).getNextStartedActivityForResult();
        assertEquals(IDCardScanActivity.class.getName(), r.intent.getComponent().getClassName());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        int n = backend.files.size();
        shadowOf(rn).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("side", side).putExtra("idcardImg", png.toByteArray()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(n + 1, backend.files.size());
    }

    /**
     * MessSureActivity prefills name and number from the info bean. An empty name only shows a
     * toast, while an edited name is what the backend stores, with states[15] set to 2 and Sm
     * saved.
     */
    @Test
    public void messSureSendsNameAndClosesRealName() {
        String phone = "13800000019";
        login(phone);
        // RealNameActivity is opened first only so the test can show that confirming in
        // MessSureActivity also finishes it.
        RealNameActivity rn = open(RealNameActivity.class);
        BeanIdCardInfo info = new BeanIdCardInfo();
        info.userName = "李四";
        info.idno = IDNO;
        info.issuedby = "北京市公安局";
        info.validdate = "2015.01.01-2035.01.01";
        MessSureActivity ms = open(MessSureActivity.class, new Intent(app, MessSureActivity.class)
                .putExtra("info", info).putExtra("p1", "/files/1.jpg").putExtra("p2", "/files/2.jpg"));
        assertEquals("李四", text(ms, R.id.et_name));
        assertEquals(IDNO, text(ms, R.id.tv_num));
        type(ms, R.id.et_name, "");
        click(ms, R.id.btn_apply);
        assertEquals("真实姓名不能为空", toast());
        type(ms, R.id.et_name, "李小四");
        click(ms, R.id.btn_apply);
        waitFor(ms::isFinishing);
        Backend.User u = backend.user(phone);
        assertEquals("李小四", u.name);
        assertEquals(IDNO, u.idno);
        assertEquals(2, u.states[15]);
        assertTrue(SpUtils.getSm(app));
        assertTrue(rn.isFinishing());
    }

    /**
     * Follows the type "2" path: the OCR reply delivered through the builder updates the backend
     * user and the Sm row. The living reply then fails once while the API points at a refused
     * port, and succeeds when it is delivered again.
     */
    @Test
    public void type2SdkResultsReachBackend() throws Exception {
        String phone = "13800000020";
        login(phone);
        settings("2", "0");
        BillDetailActivity h = hub();
        waitFor(() -> h.findViewById(R.id.lin_zm).getVisibility() == View.GONE);
        AuthBuilder before = AuthBuilder.last();
        click(h, R.id.lin_sm);
        AuthBuilder b = AuthBuilder.last();
        assertNotSame(before, b);
        assertTrue(b.follows.get(0) instanceof AuthComponent.Ocr);
        assertNull(nextStarted());
        b.deliver(0, new JSONObject().put("success", "true").put("id_number", IDNO).put("id_name", "王五")
                .put("issuing_authority", "北京市公安局").put("validity_period", "2015.01.01-2035.01.01")
                .put("idcard_front_photo", "f.jpg").put("idcard_back_photo", "b.jpg").toString());
        waitFor(() -> "已认证".equals(text(h, R.id.tv_sm)));
        assertEquals(2, backend.user(phone).states[15]);
        assertEquals("王五", backend.user(phone).name);
        assertTrue(SpUtils.getSm(app));
        click(h, R.id.lin_rl);
        b = AuthBuilder.last();
        assertTrue(b.follows.get(0) instanceof AuthComponent.Living);
        String living = new JSONObject().put("success", "true").put("message", "通过").put("living_photo", "cA==").toString();
        // Saves the working base URL because refuse() overwrites the shared
        // ConstantUtils.BASE_URL; it is restored before the second delivery.
        String api = ConstantUtils.BASE_URL;
        refuse();
        // The same living reply is sent twice; the first send hits a closed loopback port, so the
        // test expects the network toast once the dialog closes.
        b.deliver(2, living);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络不佳，请检查网络", toast());
        ConstantUtils.BASE_URL = api;
        // Redelivering after the URL is restored shows that the failed attempt did not block a
        // retry; states[19] and Ht flip only now.
        b.deliver(2, living);
        waitFor(() -> "已认证".equals(text(h, R.id.tv_ht)));
        assertEquals(2, backend.user(phone).states[19]);
        assertTrue(SpUtils.getHt(app));
    }

    /**
     * With default settings and Sm already set, lin_rl first requests the camera permission. After
     * it is granted the liveness screen starts for a result, and its extras are passed to
     * ResultActivity, which sends them, finishes and shows a toast.
     */
    @Test
    public void livenessType1AsksCameraThenResultScreenSends() {
        String phone = "13800000021";
        login(phone);
        SpUtils.saveSm(app, true);
        BillDetailActivity h = hub();
        click(h, R.id.lin_rl);
        assertEquals(Manifest.permission.CAMERA, shadowOf(h).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The permission callback is invoked by hand because the Robolectric shadow records the
        // request but does not answer it.
        h.onRequestPermissionsResult(BillDetailActivity.CAMERA_REQ_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult r = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), r.intent.getComponent().getClassName());
        shadowOf(h).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("result", "活体检测通过")
                .putExtra("rec_p1", "cDE=").putExtra("rec_p2", "cDI=").putExtra("rec_p3", "cDM=")
                .putExtra("rec_p4", "cDQ=").putExtra("rec_match", "0.98"));
        ResultActivity ra = open(ResultActivity.class, started(ResultActivity.class));
        assertEquals("活体检测通过", text(ra, R.id.tv_result));
        waitFor(ra::isFinishing);
        assertEquals("认证成功", toast());
        assertEquals(2, backend.user(phone).states[19]);
        assertTrue(SpUtils.getHt(app));
    }

    /**
     * lin_phone shows a confirmation dialog. tv_xy opens H5 page id 4 and leaves the dialog up,
     * while ok_bu closes it and opens page id 5 with a proId extra.
     */
    @Test
    public void operatorDialogOpensAgreementAndOperatorPages() {
        login("13800000022");
        SpUtils.saveSm(app, true);
        SpUtils.saveHt(app, true);
        click(hub(), R.id.lin_phone);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("授权协议确认", ((TextView) d.findViewById(R.id.yiwen_tv)).getText().toString());
        d.findViewById(R.id.tv_xy).performClick();
        Intent i = started(BaseH5Activity.class);
        assertEquals(4, i.getIntExtra("id", 0));
        BaseH5Activity h5 = open(BaseH5Activity.class, i);
        assertEquals("授权协议", text(h5, R.id.tv_title));
        assertEquals(backend.base + "/agreement", shadowOf((WebView) h5.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(d.isShowing());
        d.findViewById(R.id.ok_bu).performClick();
        assertFalse(d.isShowing());
        i = started(BaseH5Activity.class);
        assertEquals(5, i.getIntExtra("id", 0));
        assertTrue(i.hasExtra("proId"));
        h5 = open(BaseH5Activity.class, i);
        assertEquals("运营商授权", text(h5, R.id.tv_title));
        // Only the URL prefix is compared because the proId value is chosen by the app and is not
        // known to the test.
        assertTrue(shadowOf((WebView) h5.findViewById(R.id.webView)).getLastLoadedUrl().startsWith(backend.base
                + "/operator?uid=" + SpUtils.getUserId(app) + "&sessionkey=" + SpUtils.getkey(app) + "&proId="));
    }

    /**
     * The lin_zm click starts a zmf crawl carrying the user id. Status 1 only shows a toast and
     * leaves ZmType at 0, while status 3 saves ZmType 2.
     */
    @Test
    public void zhimaCrawlerSuccessSavesState() {
        BillDetailActivity h = gatesPassed("13800000023");
        CrawlerStatus before = CrawlerManager.getInstance().lastStatus();
        click(h, R.id.lin_zm);
        CrawlerStatus s = CrawlerManager.getInstance().lastStatus();
        assertNotSame(before, s);
        assertEquals("zmf", s.type);
        assertEquals(SpUtils.getUserId(app), s.obtainExtraParams().get("uid"));
        CrawlerManager.getInstance().reportStatus(1);
        assertEquals("抓取开始", toast());
        assertEquals(0, SpUtils.getZmType(app));
        CrawlerManager.getInstance().reportStatus(3);
        assertEquals("抓取成功", toast());
        assertEquals(2, SpUtils.getZmType(app));
        // Points the API at a path that answers not found, then reopens the hub; the test passes
        // as long as handling that settings reply throws nothing on the main looper.
        errorPage();
        open(BillDetailActivity.class);
        settle(); // the settings reply "not found" changes nothing
    }

    /**
     * A form missing one contact phone shows a toast and sends nothing, so states[18] stays 0.
     * Once the form is complete, with READ_CONTACTS granted and PhoneBook registered, submit reads
     * the phone book, closes its cursor and uploads both named contacts plus the phone book's
     * number.
     */
    @Test
    public void contactsEmptyFieldToastsFilledSends() {
        String phone = "13800000024";
        login(phone);
        click(hub(), R.id.lin_add);
        PersonListActivity pl = open(PersonListActivity.class, started(PersonListActivity.class));
        type(pl, R.id.et_kindname, "王父");
        type(pl, R.id.et_kindphone, "13900000001");
        type(pl, R.id.et_contact, "赵六");
        click(pl, R.id.btn_submit);
        assertEquals("请完整填写联系人信息", toast());
        assertEquals(0, backend.user(phone).states[18]);
        type(pl, R.id.et_contactphone, "13900000002");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers PhoneBook under the contacts authority so that the activity's query on
        // ContactsContract URIs reaches it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        click(pl, R.id.btn_submit);
        // Checked before any waiting, so the cursor must be closed during the click itself.
        assertTrue(PhoneBook.last.isClosed());
        waitFor(pl::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals(2, backend.user(phone).states[18]);
        assertTrue(backend.user(phone).contacts.contains("王父"));
        assertTrue(backend.user(phone).contacts.contains("赵六"));
        assertTrue(backend.user(phone).contacts.contains("13900000003"));
        assertTrue(SpUtils.getPerson(app));
    }

    /**
     * Gates run in the order Sm, then Ht, then RzState, and each click shows the toast for the
     * first gate still missing. Once every row is done, clicking them shows no toast or dialog and
     * starts nothing.
     */
    @Test
    public void hubGatesRunInOrderAndDoneRowsStayQuiet() {
        login("13800000025");
        BillDetailActivity h = hub();
        for (int id : new int[]{R.id.lin_rl, R.id.lin_phone, R.id.lin_zm}) {
            click(h, id);
            assertEquals("请先进行实名认证", toast());
        }
        SpUtils.saveSm(app, true);
        for (int id : new int[]{R.id.lin_phone, R.id.lin_zm}) {
            click(h, id);
            assertEquals("请进行活体检测", toast());
        }
        SpUtils.saveHt(app, true);
        click(h, R.id.lin_zm);
        assertEquals("请进行运营商认证", toast());
        SpUtils.saveRzState(app, 2);
        SpUtils.saveZmType(app, 2);
        SpUtils.savePerson(app, true);
        // Snapshots the toast count and latest dialog so that any new toast or dialog from the
        // next clicks would change one of them.
        int toasts = ShadowToast.shownToastCount();
        Dialog last = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.lin_phone, R.id.lin_zm, R.id.lin_add}) click(h, id);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertSame(last, ShadowDialog.getLatestDialog());
        assertNull(nextStarted());
    }

    @Test
    public void crawlerStatusTexts() {
        BillDetailActivity h = gatesPassed("13800000026");
        click(h, R.id.lin_zm);
        // Codes and texts are paired by index, for example code 2 with the login text; none of
        // these codes changes ZmType, which is still 0 at the end.
        int[] codes = {0, 2, 4, 5, 6};
        String[] texts = {"未初始化", "登录成功", "失败", "用户返回界面", "打开登陆页面,支付宝和淘宝的登陆页面"};
        for (int k = 0; k < codes.length; k++) {
            CrawlerManager.getInstance().reportStatus(codes[k]);
            assertEquals(texts[k], toast());
        }
        assertEquals(0, SpUtils.getZmType(app));
    }
}
