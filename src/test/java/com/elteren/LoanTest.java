/*
 * Exercises the loan screens against Backend: money applications, extensions in ApplyZqActivity,
 * redemption in SdActivity, the payment WebView, H5 pages, bank card binding, an order's log and a
 * few screens that work without the backend. rent() creates orders through the UI, and
 * backend.approve and backend.lend move them forward so later screens see a lent order. Payment
 * choices come from a PopCard popup; tapping a channel starts PayActivity2 with a backend /pay URL
 * that carries the order, the channel and the user's query. Amounts are compared with the
 * backend's figures and dates with day().
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elteren.activity.*;
import com.elteren.bean.BeanHouseInfo2;
import com.elteren.view.PopCard;
import com.elteren.view.PopEditPhone;
import com.jch.pro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import backend.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoanTest extends AppTestBase {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 86400000L;

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Formats a millisecond time as yyyy-MM-dd in the default time zone; a new formatter is made
     * on each call.
     */
    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(t);
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Types into a VerificationCodeView (its inner EditText). */
    private void code(View root, String s) {
        ((EditText) ((ViewGroup) root.findViewById(R.id.codeView)).getChildAt(1)).setText(s);
    }

    /**
     * Opens a fresh ApplyMoneyActivity and fills both fields without submitting, so callers choose
     * between count and apply.
     */
    private ApplyMoneyActivity apply(String money, String days) {
        ApplyMoneyActivity a = open(ApplyMoneyActivity.class);
        type(a, R.id.et_money, money);
        type(a, R.id.et_day, days);
        return a;
    }

    /** Applies through ApplyMoneyActivity; returns the new order's oid. */
    private String rent(String money, String days) {
        ApplyMoneyActivity a = apply(money, days);
        click(a, R.id.btn_apply);
        waitFor(a::isFinishing);
        String oid = null;
        // Holds backend's monitor during the scan. The last order with no parent is returned,
        // which skips extension orders; with several top-level orders the result follows map
        // iteration order.
        synchronized (backend) {
            for (Backend.Order o : backend.orders.values()) if (o.parent == null) oid = o.oid;
        }
        return oid;
    }

    /**
     * Approves and then lends the order so that later screens see it as lent and with an end time
     * set.
     */
    private String lent(String money, String days) {
        String oid = rent(money, days);
        backend.approve(oid);
        backend.lend(oid);
        return oid;
    }

    /**
     * The extra key differs per screen: "oid" for extension and redemption, "id" for the detail
     * screen and "url" for the pay page.
     */
    private <T extends Activity> T openOid(Class<T> c, String key, String oid) {
        return open(c, new Intent(app, c).putExtra(key, oid));
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Taps a PopCard channel; returns the PayActivity2 intent it starts. */
    private Intent tapChannel(int i) {
        // Uses position i as both position and row id; the click must start PayActivity2 with id
        // extra 4.
        ListView lv = popup().getContentView().findViewById(R.id.lv_card);
        lv.performItemClick(null, i, i);
        Intent in = nextStarted();
        assertEquals(PayActivity2.class.getName(), in.getComponent().getClassName());
        assertEquals(4, in.getIntExtra("id", 0));
        return in;
    }

    /**
     * Rebuilds from the backend's own record of the user the uid and sessionkey query that the app
     * appends to backend URLs.
     */
    private String userQuery(String phone) {
        Backend.User u = backend.user(phone);
        return "uid=" + u.id + "&sessionkey=" + u.sessionkey;
    }

    /**
     * Validation runs in order: apply with no amount shows the amount toast, and count with an
     * amount but no days shows the days toast, with no order created. Counting 1000 over 7 days
     * shows a fee of 50, rent of 7 and a received amount of 950 = 1000 − 50. A second application
     * while the first order is open is refused.
     */
    @Test
    public void applyMoneyCountsTermsThenRentsOnce() {
        login("13800000025");
        backend.bindCard("13800000025", "招商银行", "6222123456789012");
        ApplyMoneyActivity a = open(ApplyMoneyActivity.class);
        click(a, R.id.btn_apply);
        assertEquals("请输入借款金额", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_money, "1000");
        click(a, R.id.btn_count);
        assertEquals("请输入借款天数", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.orders.isEmpty());
        assertFalse(a.isFinishing());

        type(a, R.id.et_day, "7");
        click(a, R.id.btn_count);
        waitFor(() -> text(a, R.id.tv_fee).equals("50元"));
        assertEquals("7元", text(a, R.id.tv_rent));
        assertEquals("950元", text(a, R.id.tv_real));
        // Compared as a day string, so the milliseconds between the count and this check matter
        // only if midnight falls between them.
        assertEquals(day(System.currentTimeMillis() + 7 * DAY), text(a, R.id.tv_end));
        // The card label is the bank name plus the last four digits of the bound number,
        // 6222123456789012 giving 9012.
        assertEquals("招商银行(9012)", text(a, R.id.tv_card));

        click(a, R.id.btn_apply);
        waitFor(a::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.orders.size());
        Backend.Order o = backend.orders.values().iterator().next();
        assertEquals(1, o.state);
        assertEquals(1000, o.money, 0);
        assertEquals(7, o.days);

        ApplyMoneyActivity again = apply("500", "14");
        click(again, R.id.btn_apply);
        waitForToast("创建订单失败，请查看当前是否有未处理订单");
        assertEquals(1, backend.orders.size());
    }

    /**
     * For a 2000, 14-day lent order, the extension screen offers 7 days at 28. The new due date is
     * the backend end time plus 7 × DAY, and applying creates a child order whose parent is oid;
     * its Alipay row pays 28 through a /pay URL for that child with channel 1.
     */
    @Test
    public void applyZqShowsTermsAndPaysTheExtension() {
        String phone = "13800000026";
        login(phone);
        String oid = lent("2000", "14");
        long end = backend.order(oid).endtime;
        ApplyZqActivity a = openOid(ApplyZqActivity.class, "oid", oid);
        waitFor(() -> text(a, R.id.tv_money1).equals("2000元"));
        assertEquals("7天", text(a, R.id.tv_zqNum));
        assertEquals("7天", text(a, R.id.tv_date));
        assertEquals(day(end), text(a, R.id.tv_sdDate));
        assertEquals(day(end + 7 * DAY), text(a, R.id.tv_zqToDate));
        assertEquals("28元", text(a, R.id.tv_zqMoney));
        assertEquals("28元", text(a, R.id.tv_payMoney));

        click(a, R.id.btn_apply);
        waitFor(() -> popup() instanceof PopCard);
        String ext = null;
        for (Backend.Order o : backend.orders.values()) if (oid.equals(o.parent)) ext = o.oid;
        assertNotNull(ext);
        ListView lv = popup().getContentView().findViewById(R.id.lv_card);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("支付宝", text(row, R.id.tv_bankName));
        assertEquals("应付28元", text(row, R.id.tv_title));
        assertEquals(backend.base + "/pay?oid=" + ext + "&channel=1&" + userQuery(phone), tapChannel(1).getStringExtra("url"));
    }

    /**
     * A pay password of 123456 is set first through SetPassActivity. On redemption, a wrong code
     * shows a toast and closes the PopEditPhone popup, and the right code leads to PopCard, whose
     * channel 0 opens /pay for the original oid.
     */
    @Test
    public void sdChecksPayPasswordThenOffersChannels() {
        String phone = "13800000027";
        login(phone);
        SetPassActivity sp = open(SetPassActivity.class);
        code(sp.getWindow().getDecorView(), "123456");
        click(sp, R.id.btn_set);
        waitFor(sp::isFinishing);
        String oid = lent("2000", "14");
        SdActivity a = openOid(SdActivity.class, "oid", oid);
        waitFor(() -> text(a, R.id.tv_payMoney).equals("2028元"));
        assertEquals("2000元", text(a, R.id.tv_money1));
        assertEquals("14天", text(a, R.id.tv_date));
        assertEquals(day(backend.order(oid).endtime), text(a, R.id.tv_sdDate));
        assertEquals("0天", text(a, R.id.tv_zqNum));
        assertEquals("0元", text(a, R.id.tv_zqMoney));

        click(a, R.id.btn_apply);
        assertTrue(popup() instanceof PopEditPhone && popup().isShowing());
        // Filling all six digits is enough to submit; no button is clicked after typing.
        code(popup().getContentView(), "654321");
        waitForToast("支付密码错误");
        assertFalse(popup().isShowing());

        click(a, R.id.btn_apply);
        code(popup().getContentView(), "123456");
        waitFor(() -> popup() instanceof PopCard);
        assertEquals(backend.base + "/pay?oid=" + oid + "&channel=0&" + userQuery(phone), tapChannel(0).getStringExtra("url"));
        assertEquals(2, backend.order(oid).state);
    }

    /**
     * The pay page loads the URL it is given. A page start on that same URL leaves the pay,
     * extension and redemption screens open, while a start under /pay/done finishes all three.
     */
    @Test
    public void payDoneClosesPayExtensionAndRedeemScreens() {
        String phone = "13800000028";
        login(phone);
        String oid = lent("1000", "7");
        ApplyZqActivity zq = openOid(ApplyZqActivity.class, "oid", oid);
        SdActivity sd = openOid(SdActivity.class, "oid", oid);
        String url = backend.base + "/pay?oid=" + oid + "&channel=0&" + userQuery(phone);
        PayActivity2 pay = openOid(PayActivity2.class, "url", url);
        WebView web = pay.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The WebViewClient is called by hand because the shadow WebView records loads but does
        // not run page callbacks.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // Waits for the redemption screen's data so that its request has finished before checking
        // that nothing closed.
        waitFor(() -> text(sd, R.id.tv_money1).equals("1000元"));
        assertFalse(pay.isFinishing() || zq.isFinishing() || sd.isFinishing());
        assertEquals(2, backend.order(oid).state);

        shadowOf(web).getWebViewClient().onPageStarted(web, backend.base + "/pay/done?oid=" + oid, null);
        assertTrue(pay.isFinishing());
        assertTrue(zq.isFinishing());
        assertTrue(sd.isFinishing());
    }

    /**
     * Each H5 id maps to a title and a backend path; ids 5 and 8 append the user query, and 5 also
     * appends the proId extra. The back button finishes the page.
     */
    @Test
    public void h5PagesByIdWithTitles() {
        String phone = "13800000029";
        login(phone);
        String q = "?" + userQuery(phone);
        Object[][] pages = {{4, "授权协议", "/agreement"}, {5, "运营商授权", "/operator" + q + "&proId=p9"},
                {6, "还款", "/repay"}, {7, "帮助中心", "/help"}, {8, "绑定银行卡", "/bindcard" + q}};
        for (Object[] p : pages) {
            BaseH5Activity a = open(BaseH5Activity.class, new Intent(app, BaseH5Activity.class)
                    .putExtra("id", (int) p[0]).putExtra("proId", "p9"));
            assertEquals(p[1], text(a, R.id.tv_title));
            assertEquals(backend.base + p[2], shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
            click(a, R.id.back);
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void bankBindsThroughH5AndShowsFirstCardMasked() {
        login("13800000030");
        // Keeps the controller so that pause().resume() can run the screen's resume handling again
        // after the card is bound on the backend.
        ActivityController<BankActivity> c = Robolectric.buildActivity(BankActivity.class).setup();
        BankActivity a = c.get();
        click(a, R.id.btn_set);
        Intent in = nextStarted();
        assertEquals(BaseH5Activity.class.getName(), in.getComponent().getClassName());
        assertEquals(8, in.getIntExtra("id", 0));
        backend.bindCard("13800000030", "招商银行", "6222123456789012");
        c.pause().resume();
        // The number is shown masked, with the first four and last four digits kept.
        waitFor(() -> text(a, R.id.tv_bankNum).equals("6222**********9012"));
        assertEquals("招商银行", text(a, R.id.tv_bankName));
    }

    /**
     * After approval the order has two log entries, and the list shows them newest first: row 0
     * matches log.get(1) and row 1 is the submit entry.
     */
    @Test
    public void pawnDetailShowsOrderAndLog() {
        login("13800000031");
        String oid = rent("1000", "7");
        backend.approve(oid);
        PawnDetailActivity a = openOid(PawnDetailActivity.class, "id", oid);
        waitFor(() -> text(a, R.id.tv_date).equals("7天"));
        assertEquals("1000元", text(a, R.id.tv_money));
        ListView lv = a.findViewById(R.id.lv_log);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("审核通过", text(row, R.id.tv_title));
        assertEquals(backend.order(oid).log.get(1).remarks, text(row, R.id.tv_content));
        assertEquals(backend.order(oid).log.get(1).createtime, text(row, R.id.tv_time));
        assertEquals("提交申请", text(lv.getAdapter().getView(1, null, lv), R.id.tv_title));
    }

    /**
     * Works without login or backend. For 3000 the test expects interest of 150, a total of 3150
     * and 1050 per period (3150 / 3). Each iv_jia adds 100 to the extra amount, so two taps give
     * 200 and 3350. Tapping iv_jian at 0 keeps the count at 0 and shows the text with the
     * per-month suffix. For 3000.4 the total is 3150.42 = 3000.4 × 1.05.
     */
    @Test
    public void orderSumsAndSteps() {
        BeanHouseInfo2 h = new BeanHouseInfo2();
        h.money = "3000";
        h.houseName = "幸福小区";
        OrderActivity a = open(OrderActivity.class, new Intent(app, OrderActivity.class).putExtra("info", h));
        assertEquals("幸福小区", text(a, R.id.tv_houseName));
        assertEquals("3000元", text(a, R.id.tv_price));
        assertEquals("150.0元", text(a, R.id.tv_lx));
        assertEquals("每期还款:1050.0元", text(a, R.id.tv_fq_money));
        assertEquals("三期等额本息还款总额:3150.0元", text(a, R.id.tv_money2));
        assertEquals("确认还款总额:3150.0元", text(a, R.id.btn_hk));
        click(a, R.id.iv_jia);
        click(a, R.id.iv_jia);
        assertEquals("2", text(a, R.id.tv_num));
        assertEquals("200元", text(a, R.id.tv_com_money));
        assertEquals("确认还款总额:3350.0元", text(a, R.id.btn_hk));
        click(a, R.id.iv_jian);
        click(a, R.id.iv_jian);
        assertEquals("0元", text(a, R.id.tv_com_money));
        click(a, R.id.iv_jian);
        assertEquals("0", text(a, R.id.tv_num));
        assertEquals("0元/月", text(a, R.id.tv_com_money));
        assertEquals("确认还款总额:3150.0元", text(a, R.id.btn_hk));
        click(a, R.id.btn_hk);
        Intent in = nextStarted();
        assertEquals(BaseH5Activity.class.getName(), in.getComponent().getClassName());
        assertEquals(6, in.getIntExtra("id", 0));
        h.money = "3000.4";
        a = open(OrderActivity.class, new Intent(app, OrderActivity.class).putExtra("info", h));
        assertEquals("确认还款总额:3150.42元", text(a, R.id.btn_hk));
    }

    /**
     * An empty amount only shows a toast and the screen stays open; any amount shows the submitted
     * toast and finishes it.
     */
    @Test
    public void shouXinNeedsAnAmount() {
        ShouXinActivity a = open(ShouXinActivity.class);
        click(a, R.id.btn);
        assertEquals("请输入借款金额", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type(a, R.id.et_money, "5000");
        click(a, R.id.btn);
        assertEquals("申请已提交，请耐心等待~", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /**
     * Submitting needs no input: one click shows the review toast and finishes the screen.
     */
    @Test
    public void smSubmitsAndCloses() {
        SmActivity a = open(SmActivity.class);
        click(a, R.id.btn_up);
        assertEquals("提交成功，审核中。。。", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
