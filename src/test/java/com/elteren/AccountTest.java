/*
 * Drives the account screens under Robolectric against the backend object, checking toasts, stored
 * SpUtils values and which activity each click starts. The helpers read trimmed label text, type
 * into the hidden EditText of a VerificationCodeView, seed a 7x5 avatar, submit a loan, and wrap a
 * click with its expected toast and target. The tests cover login, the My tab, messages, profile,
 * contact, orders, settings and both payment password screens, plus the SpUtils login rule, the
 * order in which unmet states gate lin_card and lin_mm, and an outdated session key. gate and
 * started drain the queue of started intents, so each check sees only its own click.
 */
package com.elteren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.activity.ApplyMoneyActivity;
import com.elteren.activity.BankActivity;
import com.elteren.activity.BaseH5Activity;
import com.elteren.activity.BillDetailActivity;
import com.elteren.activity.CallActivity;
import com.elteren.activity.DistributorActivity;
import com.elteren.activity.EditPassActivity;
import com.elteren.activity.LoginActivity;
import com.elteren.activity.MessActivity;
import com.elteren.activity.PawnDetailActivity;
import com.elteren.activity.PersonMessActivity;
import com.elteren.activity.SetPassActivity;
import com.elteren.activity.SettingActivity;
import com.elteren.barcarpro.MainActivity;
import com.elteren.utils.SpUtils;
import com.jch.pro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;

public class AccountTest extends AppTestBase {

    private static String text(View v, int id) {
        // The text is trimmed, so leading or trailing spaces in a label do not fail an equality
        // check.
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String md5(String s) throws Exception {
        // Signum 1 makes BigInteger read the digest as positive, and %032x restores leading zeros,
        // so the result is the same 32 lowercase digits that AppMD5Util.MD5 produces.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /** Types into VerificationCodeView's inner EditText. */
    private static void digits(Activity a, int id, String s) {
        ((EditText) ((ViewGroup) a.findViewById(id)).getChildAt(1)).setText(s);
    }

    /** Stores a 7x5 picture with the stand-in and makes it the user's photo. */
    private void avatar(String ph) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // waitForAvatar looks for exactly this width of 7 to know that this picture, rather than
        // anything else, has reached the view.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", out);
        // The photo field points at backend.base plus this path, so the screen fetches these very
        // bytes.
        backend.files.put("/files/head.png", out.toByteArray());
        backend.user(ph).photo = backend.base + "/files/head.png";
    }

    private void waitForAvatar(Activity a) {
        ImageView v = (ImageView) a.findViewById(R.id.iv_head);
        // Polls until the ImageView holds a bitmap that is 7 pixels wide.
        waitFor(() -> v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 7);
    }

    /** The latest started activity must be c; older entries are dropped. */
    private Intent started(Class<?> c) {
        Intent i = nextStarted();
        assertNotNull("nothing started, expected " + c.getSimpleName(), i);
        // The class name comes from the explicit component. After this check the queue is drained,
        // so a later call sees only starts caused by its own click.
        assertEquals(c.getName(), i.getComponent().getClassName());
        while (nextStarted() != null) ;
        return i;
    }

    /** Clicks v, then checks the toast it shows (null: none) and the screen it starts. */
    private Intent gate(View v, String toast, Class<?> to) {
        // Resetting first keeps a toast left over from an earlier step from satisfying the check;
        // a null expectation then means that no toast appeared at all.
        ShadowToast.reset();
        v.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return started(to);
    }

    private ActivityController<MainActivity> myTab() {
        // setup runs the activity through creation up to resumed, so the click below lands on a
        // live screen.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.ll_home_my).performClick();
        // The My tab content counts as ready once tv_is exists in the hierarchy.
        waitFor(() -> c.get().findViewById(R.id.tv_is) != null);
        return c;
    }

    /** Submits a loan through ApplyMoneyActivity; returns the stand-in's new order id. */
    private String apply(String money, String days) {
        ApplyMoneyActivity a = open(ApplyMoneyActivity.class);
        type(a, R.id.et_money, money);
        type(a, R.id.et_day, days);
        a.findViewById(R.id.btn_apply).performClick();
        // The screen finishing is the sign that the submission was accepted.
        waitFor(a::isFinishing);
        String oid = null;
        // Takes the last key in the iteration order of backend.orders as the id of the new order.
        for (String k : backend.orders.keySet()) oid = k;
        return oid;
    }

    private ListView listed(Activity a, int id, int rows) {
        ListView lv = a.findViewById(id);
        // Waits until an adapter is attached, then requires exactly the given number of rows.
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(rows, lv.getAdapter().getCount());
        return lv;
    }

    private static View row(ListView lv, int i) {
        // Builds a fresh row view from the adapter with no recycled view, so any position can be
        // read whether or not it is on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    // 8
    @Test
    public void loginChecksInputAndStoresSession() {
        String ph = "13800000008";
        // A saved account must pre-fill the phone field when LoginActivity opens.
        SpUtils.saveAccount(app, ph);
        LoginActivity a = open(LoginActivity.class);
        assertEquals(ph, text(a, R.id.et_phone));
        // Each bad number (empty, ten digits, eleven digits starting with 12) must give its toast
        // from both the code button and the login button.
        String[][] bad = {{"", "请输入手机号"}, {"1380000000", "请输入正确的手机号"}, {"12800000008", "请输入正确的手机号"}};
        for (String[] b : bad) {
            type(a, R.id.et_phone, b[0]);
            gateToast(a.findViewById(R.id.btn_code), b[1]);
            gateToast(a.findViewById(R.id.btn_login), b[1]);
        }
        type(a, R.id.et_phone, ph);
        // A valid phone number with an empty code field is stopped before any request is made.
        gateToast(a.findViewById(R.id.btn_login), "请输入验证码");
        a.findViewById(R.id.btn_code).performClick();
        waitForToast("验证码已发送");
        // Sending a code stores one code at the backend without creating a user yet.
        assertEquals(1, backend.codes.size());
        assertTrue(backend.users.isEmpty());
        String code = backend.smsCode(ph);
        // Picks a six-digit code that surely differs from the real one: 000000 if the real code
        // starts with 9, otherwise 999999.
        type(a, R.id.et_code, code.startsWith("9") ? "000000" : "999999");
        a.findViewById(R.id.btn_login).performClick();
        waitForToast("验证码错误或已失效");
        // A wrong code keeps the screen open and stores no login.
        assertFalse(a.isFinishing());
        assertFalse(SpUtils.isLogin(app));
        type(a, R.id.et_code, code);
        a.findViewById(R.id.btn_login).performClick();
        // With the right code the screen finishes, and the stored id, token, session key, account
        // and phone number must all equal the backend user's values.
        waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(backend.user(ph).id, SpUtils.getUserId(app));
        assertEquals(backend.user(ph).token, SpUtils.getToken(app));
        assertEquals(backend.user(ph).sessionkey, SpUtils.getkey(app));
        assertEquals(ph, SpUtils.getAccount(app));
        assertEquals(ph, SpUtils.getPhoneNum(app));
    }

    private void gateToast(View v, String toast) {
        // The same reset, click and check as gate, but without requiring a started activity.
        ShadowToast.reset();
        v.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    // 9
    @Test
    public void myTabLabelsAndRows() throws Exception {
        MainActivity m = myTab().get();
        assertEquals("登录/注册", text(m, R.id.tv_login));
        // While logged out, each of these six rows shows the log-in-first toast and starts
        // LoginActivity.
        for (int id : new int[]{R.id.iv_mess, R.id.lin_rz, R.id.tv_call, R.id.tv_callback, R.id.iv_head, R.id.lin_card})
            gate(m.findViewById(id), "请您先登录", LoginActivity.class);
        // tv_login and tv_set open their screens with no toast, even when logged out.
        gate(m.findViewById(R.id.tv_login), null, LoginActivity.class);
        gate(m.findViewById(R.id.tv_set), null, SettingActivity.class);

        String ph = "13812345678";
        login(ph);
        backend.user(ph).name = "张三";
        // States positions 15 to 19 are all set to 2; stored() further down shows which SpUtils
        // value each position feeds.
        for (int p : new int[]{15, 16, 17, 18, 19}) backend.user(ph).states[p] = 2;
        backend.bindCard(ph, "工商银行", "6222020000009012");
        avatar(ph);
        login(ph);
        m = myTab().get();
        // An effectively final copy for the lambda, because m is reassigned later.
        MainActivity f = m;
        waitFor(() -> "已完善".equals(text(f, R.id.tv_is)));
        waitForAvatar(m);
        assertEquals("已绑定", text(m, R.id.tv_bank));
        assertEquals("张三", text(m, R.id.tv_login));
        // The phone number is masked as its first four digits, five asterisks and its last three:
        // 13812345678 shows as 1381*****678.
        assertEquals("1381*****678", text(m, R.id.tv_phone));
        // Once these states are fetched, the bank, Sm, Ht and Person flags must all be stored as
        // true.
        assertTrue(SpUtils.getBank(app) && SpUtils.getSm(app) && SpUtils.getHt(app) && SpUtils.getPerson(app));
        gate(m.findViewById(R.id.iv_mess), null, MessActivity.class);
        gate(m.findViewById(R.id.lin_rz), null, BillDetailActivity.class);
        Intent call = gate(m.findViewById(R.id.tv_call), null, CallActivity.class);
        // The contact screen receives the qq and phone values as extras from the tab.
        assertEquals("800012345", call.getStringExtra("qq"));
        assertEquals("4000000000", call.getStringExtra("phone"));
        gate(m.findViewById(R.id.tv_callback), null, DistributorActivity.class);
        gate(m.findViewById(R.id.iv_head), null, PersonMessActivity.class);
        // After errorPage, the reopened tab must still show the name it showed before.
        errorPage();
        m = myTab().get();
        settle(); // the settings reply "not found" changes nothing
        assertEquals("张三", text(m, R.id.tv_login));
    }

    // 10
    @Test
    public void messagesListUserMessages() {
        login("13800000010");
        // One approved application of 1000 for 7 days must produce two messages, with the approval
        // above the submission notice.
        backend.approve(apply("1000", "7"));
        ListView lv = listed(open(MessActivity.class), R.id.lv_mess, 2);
        assertEquals("您的借款申请已通过审核，等待放款", text(row(lv, 0), R.id.tv_content));
        assertEquals("您申请借款1000元，期限7天，等待审核", text(row(lv, 1), R.id.tv_content));
        // Only the presence of a time is checked, not its format.
        assertFalse(text(row(lv, 0), R.id.tv_time).isEmpty());
    }

    // 11
    @Test
    public void personMessShowsProfile() throws Exception {
        String ph = "13987654321";
        login(ph);
        backend.user(ph).name = "李四";
        backend.user(ph).idno = "110101199001011234";
        avatar(ph);
        PersonMessActivity a = open(PersonMessActivity.class);
        // The name arrives asynchronously, so the test polls for it before checking the other
        // fields.
        waitFor(() -> "李四".equals(text(a, R.id.tv_name)));
        waitForAvatar(a);
        // Same masking as on the My tab: 13987654321 shows as 1398*****321.
        assertEquals("1398*****321", text(a, R.id.tv_phone));
        // The ID number is shown in full, not masked.
        assertEquals("110101199001011234", text(a, R.id.tv_idno));
    }

    // 12
    @Test
    public void callShowsContactsAndDials() {
        // The qq and phone extras feed the two labels directly.
        CallActivity a = open(CallActivity.class, new Intent(app, CallActivity.class).putExtra("qq", "800012345").putExtra("phone", "4000000000"));
        assertEquals("800012345", text(a, R.id.tv_qq));
        assertEquals("4000000000", text(a, R.id.tv_phone));
        a.findViewById(R.id.tv_phone).performClick();
        // Tapping the number opens a confirmation dialog that repeats the number instead of
        // dialling at once.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("4000000000", text(d.getWindow().getDecorView(), R.id.tv_phone));
        d.findViewById(R.id.ok_bu).performClick();
        Intent i = nextStarted();
        // Confirming starts ACTION_DIAL with a tel: URI and closes the dialog.
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:4000000000", i.getDataString());
        assertFalse(d.isShowing());
        // opened before the settings reply: no number, no dialog
        open(CallActivity.class).findViewById(R.id.tv_phone).performClick();
        // assertSame shows that no new dialog was created.
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    // 13
    @Test
    public void distributorListsOrdersAndOpensDetail() {
        login("13800000013");
        // A refused order of 1000 for 7 days, then a pending order of 2000 for 14 days; the list
        // must show the newer one first.
        backend.refuse(apply("1000", "7"));
        String oid = apply("2000", "14");
        ListView lv = listed(open(DistributorActivity.class), R.id.lv_order, 2);
        assertEquals("2000元", text(row(lv, 0), R.id.tv_money));
        assertEquals("待审核", text(row(lv, 0), R.id.tv_state));
        assertEquals("审核失败", text(row(lv, 1), R.id.tv_state));
        // Clicking the first row must carry that row's order id.
        lv.performItemClick(row(lv, 0), 0, 0);
        // The order id travels to PawnDetailActivity as the id extra.
        assertEquals(oid, started(PawnDetailActivity.class).getStringExtra("id"));
    }

    // 14 (the lin_mm chain: statesPositionsAndGateChains)
    @Test
    public void settingCacheHelpPassLabelLogout() {
        String ph = "13856781014";
        login(ph);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity s = c.get();
        // The same phone masking applies here: 13856781014 shows as 1385*****014.
        assertEquals("1385*****014", text(s, R.id.tv_phoneNum));
        assertEquals("设置交易密码", text(s, R.id.tv_pass));
        SpUtils.savePassState(app, true);
        // Pausing and resuming must make the label switch from setting the trade password to
        // changing it, once the pass state flag is true.
        c.pause().resume();
        assertEquals("更改交易密码", text(s, R.id.tv_pass));
        gateToast(s.findViewById(R.id.lin_clear), "清除缓存完成");
        // Help opens BaseH5Activity with id 7.
        assertEquals(7, gate(s.findViewById(R.id.lin_help), null, BaseH5Activity.class).getIntExtra("id", 0));
        s.findViewById(R.id.btn_exit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Logout asks for confirmation first; pressing ok then finishes the screen and clears the
        // login.
        assertEquals("确定退出登录？", text(d.getWindow().getDecorView(), R.id.yiwen_tv));
        d.findViewById(R.id.ok_bu).performClick();
        assertTrue(s.isFinishing());
        assertFalse(SpUtils.isLogin(app));
    }

    // 15
    @Test
    public void setPassSendsMd5() throws Exception {
        String ph = "13800000015";
        login(ph);
        SetPassActivity a = open(SetPassActivity.class);
        // With no digits entered, the button asks for a trade password.
        gateToast(a.findViewById(R.id.btn_set), "请输入交易密码");
        digits(a, R.id.codeView, "12345");
        // Five digits never reach the listener, so the same toast follows.
        gateToast(a.findViewById(R.id.btn_set), "请输入交易密码");
        digits(a, R.id.codeView, "482731");
        digits(a, R.id.codeView, "48273"); // once six are in, a deleted digit is reported too
        // The listener last saw 48273, so the six-digit length toast appears instead.
        gateToast(a.findViewById(R.id.btn_set), "交易密码为6位，请重新输入");
        digits(a, R.id.codeView, "123456");
        a.findViewById(R.id.btn_set).performClick();
        waitFor(a::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The backend must store the MD5 hex of 123456, and the local pass state flag must turn
        // on.
        assertEquals(md5("123456"), backend.user(ph).paypass);
        assertTrue(SpUtils.getPassState(app));
    }

    // 16
    @Test
    public void editPassChecksOldPassword() throws Exception {
        String ph = "13800000016";
        login(ph);
        backend.user(ph).paypass = md5("111111");
        EditPassActivity a = open(EditPassActivity.class);
        digits(a, R.id.codeView_old, "222222");
        digits(a, R.id.codeView_new, "333333");
        a.findViewById(R.id.btn_set).performClick();
        // The old value 222222 does not match the stored hash of 111111, so the request is refused
        // and the screen stays open.
        waitForToast("原支付密码错误");
        assertFalse(a.isFinishing());
        // A refused change leaves the stored hash untouched.
        assertEquals(md5("111111"), backend.user(ph).paypass);
        // Only the old field is retyped; the new value 333333 entered earlier is used again.
        digits(a, R.id.codeView_old, "111111");
        a.findViewById(R.id.btn_set).performClick();
        waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(md5("333333"), backend.user(ph).paypass);
    }

    @Test
    public void spUtilsLoginRuleAndClear() {
        SpUtils.saveToken(app, "t");
        // A token alone does not count as logged in; adding a uid does, and blanking the token
        // undoes it.
        assertFalse(SpUtils.isLogin(app));
        SpUtils.saveUid(app, "1");
        assertTrue(SpUtils.isLogin(app));
        SpUtils.saveToken(app, "");
        assertFalse(SpUtils.isLogin(app));
        SpUtils.saveToken(app, "t");
        SpUtils.saveKey(app, "k");
        SpUtils.saveAccount(app, "13800000000");
        SpUtils.saveBank(app, true);
        SpUtils.savePassState(app, true);
        SpUtils.saveSm(app, true);
        SpUtils.saveHt(app, true);
        SpUtils.savePerson(app, true);
        SpUtils.saveRzState(app, 2);
        SpUtils.saveZmType(app, 2);
        SpUtils.setFirstUseFalse(app);
        // clear must wipe the session key, the flags and both counters, but keep the saved account
        // and the first-use flag.
        SpUtils.clear(app);
        assertFalse(SpUtils.isLogin(app));
        assertEquals("", SpUtils.getkey(app));
        assertFalse(SpUtils.getBank(app) || SpUtils.getPassState(app) || SpUtils.getSm(app) || SpUtils.getHt(app) || SpUtils.getPerson(app));
        assertEquals(0, SpUtils.getRzState(app) + SpUtils.getZmType(app));
        assertEquals("13800000000", SpUtils.getAccount(app));
        assertFalse(SpUtils.isFirstUse(app));
    }

    private Object stored(int pos) {
        // Maps a states position to the SpUtils value this test expects it to feed: 4 pass state,
        // 5 bank, 15 Sm, 16 ZmType, 17 RzState, 18 Person, and any other position Ht.
        switch (pos) {
            case 4: return SpUtils.getPassState(app);
            case 5: return SpUtils.getBank(app);
            case 15: return SpUtils.getSm(app);
            case 16: return SpUtils.getZmType(app);
            case 17: return SpUtils.getRzState(app);
            case 18: return SpUtils.getPerson(app);
            default: return SpUtils.getHt(app);
        }
    }

    /** Sets states[pos] at the stand-in, returns to the My tab, waits for the stored flag, then tries both gates. */
    private void step(ActivityController<MainActivity> c, SettingActivity s, String ph, int pos, int v,
                      String card, Class<?> cardTo, String mm, Class<?> mmTo) {
        backend.user(ph).states[pos] = v;
        // Pausing and resuming the My tab lets it read the changed state again before the gates
        // are tried.
        c.pause().resume();
        // Positions 16 and 17 are stored as the number itself; every other position is stored as a
        // true flag.
        Object want = pos == 16 || pos == 17 ? (Object) v : (Object) true;
        waitFor(() -> want.equals(stored(pos)));
        Intent i = gate(c.get().findViewById(R.id.lin_card), card, cardTo);
        // Whenever a gate leads to BaseH5Activity, the page id must be 8.
        if (cardTo == BaseH5Activity.class) assertEquals(8, i.getIntExtra("id", 0));
        i = gate(s.findViewById(R.id.lin_mm), mm, mmTo);
        if (mmTo == BaseH5Activity.class) assertEquals(8, i.getIntExtra("id", 0));
    }

    @Test
    public void statesPositionsAndGateChains() {
        SettingActivity s = open(SettingActivity.class);
        // While logged out, lin_mm goes to login without a toast.
        gate(s.findViewById(R.id.lin_mm), null, LoginActivity.class);
        String ph = "13800000091";
        login(ph);
        ActivityController<MainActivity> c = myTab();
        // Waiting for the RZ key makes sure the first state fetch has been stored before any gate
        // is tried.
        waitFor(() -> SpUtils.contains(app, "RZ"));
        Class<?> b = BillDetailActivity.class;
        // With no state met, both rows ask for real-name verification and open BillDetailActivity.
        gate(c.get().findViewById(R.id.lin_card), "请进行实名认证", b);
        gate(s.findViewById(R.id.lin_mm), "请进行实名认证", b);
        step(c, s, ph, 15, 2, "请进行活体认证", b, "请进行活体认证", b);
        step(c, s, ph, 19, 2, "请进行运营商授权", b, "请进行运营商授权", b);
        // Position 17 at 1 is not enough; the operator authorization toast stays until the value
        // is 2.
        step(c, s, ph, 17, 1, "请进行运营商授权", b, "请进行运营商授权", b);
        // From here the rows differ: lin_card asks for one more certification, while lin_mm moves
        // straight on to emergency contacts.
        step(c, s, ph, 17, 2, "请进行芝麻认证", b, "请添加紧急联系人", b);
        step(c, s, ph, 16, 2, "请添加紧急联系人", b, "请添加紧急联系人", b);
        // With position 18 at 2, lin_card opens an H5 page silently, while lin_mm still asks for a
        // bank card.
        step(c, s, ph, 18, 2, null, BaseH5Activity.class, "请添加银行卡", BaseH5Activity.class);
        // A bound bank sends lin_card to BankActivity and lin_mm to SetPassActivity; position 4
        // then switches lin_mm to EditPassActivity.
        step(c, s, ph, 5, 1, null, BankActivity.class, null, SetPassActivity.class);
        step(c, s, ph, 4, 1, null, BankActivity.class, null, EditPassActivity.class);
    }

    /** A superseded session key (1001) on screens reading replies through each JsonUtil path. */
    @Test
    public void expiredSessionReturnsToLogin() {
        String ph = "13800000092";
        for (Class<? extends Activity> screen : new Class[]{MessActivity.class, DistributorActivity.class, SetPassActivity.class}) {
            login(ph);
            // Changing the backend's session key makes the one stored at login outdated.
            backend.user(ph).sessionkey = "superseded";
            ShadowToast.reset();
            Activity a = open(screen);
            // SetPassActivity gets a full password and a submit so that it makes its request.
            if (a instanceof SetPassActivity) {
                digits(a, R.id.codeView, "123456");
                a.findViewById(R.id.btn_set).performClick();
            }
            waitForToast("登录过期，请重新登录");
            // Expiry logs the user out but keeps the account for the next login, then starts
            // LoginActivity.
            assertFalse(SpUtils.isLogin(app));
            assertEquals(ph, SpUtils.getAccount(app));
            started(LoginActivity.class);
        }
    }
}
