/*
 * Robolectric tests for the app's dialogs, popups, filter panels, custom views and list adapters,
 * each built directly on a bare Activity from act. Callbacks from the code under test append short
 * strings to the shared log list, and tests compare log with an expected sequence, so the order of
 * clicks matters. The static helpers f, click, closes and text find views alike in a Dialog's
 * decor view, a PopupWindow's content view or a plain View. drag simulates a finger on a
 * RangeSeekBar by mapping normalized positions to pixels.
 */
package com.elteren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elteren.adapter.*;
import com.elteren.bean.*;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.ImageWithProgress;
import com.elteren.view.*;
import com.jch.pro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 35-39: dialogs, popups, filters, views and adapters, driven as their callers drive them. */
public class PartsTest extends AppTestBase {
    /**
     * JUnit builds a fresh instance per test, so log starts empty; tests clear it between
     * sections.
     */
    private final List<String> log = new ArrayList<>();

    /** One listener for every dialog: c(ancel), o(k), x(y). */
    class L implements DialogView.setOnClickListener, DialogView2.setOnClickListener, DialogView3.setOnClickListener,
            DialogView4.setOnClickListener, DialogCallView.setOnClickListener {
        /**
         * Each listener method records one letter, so the log shows which button each dialog
         * called.
         */
        public void setQuXiaoListener() { log.add("c"); }
        public void setQueRenListener() { log.add("o"); }
        public void showXy() { log.add("x"); }
    }

    private Activity act() {
        // A fresh plain Activity per call gives dialogs and popups a window to attach to.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T f(Object o, int id) {
        // Dialogs are searched from the window's decor view and popups from their content view;
        // any other object must be a View, or the cast throws ClassCastException.
        View root = o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView()
                : o instanceof PopupWindow ? ((PopupWindow) o).getContentView() : (View) o;
        return (T) root.findViewById(id);
    }

    private static void click(Object o, int id) {
        f(o, id).performClick();
    }

    /** Clicks and checks that the dialog or popup closed. */
    private static void closes(Object o, int id) {
        click(o, id);
        // Any object other than a Dialog is cast to PopupWindow here.
        assertFalse(o instanceof Dialog ? ((Dialog) o).isShowing() : ((PopupWindow) o).isShowing());
    }

    private static String text(Object o, int id) {
        return ((TextView) f(o, id)).getText().toString();
    }

    private static void show(PopupWindow p, Activity a) {
        // Anchoring to the decor view at the bottom gives the popup a window, so isShowing is true
        // afterward.
        p.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private static void tapRow(Object o, int listId, int pos) {
        ListView lv = f(o, listId);
        // A fresh row view from the adapter stands for the clicked view, with its position as the
        // id, which fires the list's item click listener.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** The RangeSeekBar a filter adds to its group layout. */
    private static RangeSeekBar<?> bar(Object o, int groupId) {
        ViewGroup g = f(o, groupId);
        // Relies on the bar being the group's last child.
        return (RangeSeekBar<?>) g.getChildAt(g.getChildCount() - 1);
    }

    /** DOWN at normalized `from`, MOVE through `to`, UP at the last; the bar is laid out 1000 px wide. */
    private static void drag(View bar, double from, double... to) {
        // A 1000 by 80 layout fixes the geometry; y 40 is the vertical middle.
        bar.layout(0, 0, 1000, 80);
        // r is a 10 dp inset at each end, and a normalized value x maps to r + x * (1000 - 2r); at
        // density 1, 0.5 maps to 10 + 0.5 * 980 = 500 px.
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) (r + from * (1000 - 2 * r)), 40, 0));
        for (int i = 0; i < to.length; i++) {
            // The last target is sent as ACTION_UP and the others as ACTION_MOVE, so with one
            // target there is only a down and an up.
            int action = i == to.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (float) (r + to[i] * (1000 - 2 * r)), 40, 0));
        }
    }

    private void logScreen(Object carType, Object bianSu, int... v) {
        // Formats one filter callback as type|transmission|[six range values], for example
        // "3,1,|2|[0, 9, 3, 10, 0, 100]".
        log.add(carType + "|" + bianSu + "|" + Arrays.toString(v));
    }

    @Test
    public void dialogsCallTheListenerAndClose() {
        Activity a = act();
        // DialogView shows its message in yiwen_tv; ok_bu records "o".
        AlertDialog d = new DialogView(a, "确定退出登录吗？", new L()).create();
        assertEquals("确定退出登录吗？", text(d, R.id.yiwen_tv));
        closes(d, R.id.ok_bu);

        d = new DialogView2(a, "分期", new L()).create();
        Calendar c = Calendar.getInstance();
        // The expected line is built from today's date; Calendar.MONTH is zero-based, hence the
        // +1.
        assertEquals("请在" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日进行分期还款", text(d, R.id.tv_date));
        closes(d, R.id.calcel_bu);

        d = new DialogView3(a, "提示", new L()).create();
        closes(d, R.id.ok_bu);

        d = new DialogView4(a, "运营商授权", new L()).create();
        // tv_xy records "x" and leaves the dialog open; only calcel_bu closes it.
        click(d, R.id.tv_xy);
        assertTrue(d.isShowing());
        closes(d, R.id.calcel_bu);

        d = new DialogCallView(a, "拨打客服电话", "4000000000", new L()).create();
        assertEquals("4000000000", text(d, R.id.tv_phone));
        assertEquals(View.VISIBLE, f(d, R.id.tv_tip).getVisibility());
        closes(d, R.id.ok_bu);
        // The phone text "false" is shown as empty and hides tv_tip.
        d = new DialogCallView(a, "拨打客服电话", "false", new L()).create();
        assertEquals("", text(d, R.id.tv_phone));
        assertEquals(View.GONE, f(d, R.id.tv_tip).getVisibility());
        closes(d, R.id.calcel_bu);
        // One letter per click, in order: ok, cancel, ok, tv_xy, cancel, ok, cancel.
        assertEquals(Arrays.asList("o", "c", "o", "x", "c", "o", "c"), log);
    }

    @Test
    public void popupsReportTheirChoice() {
        Activity a = act();
        ArrayList<BeanCardList> cards = new ArrayList<>();
        for (String n : new String[]{"0", "1"}) {
            BeanCardList c = new BeanCardList();
            c.title = "通道" + n;
            // Each card's url carries its channel, so the recorded url identifies the tapped row.
            c.url = backend.base + "/pay?oid=1&channel=" + n;
            cards.add(c);
        }
        PopCard card = new PopCard(a, cards);
        card.setCallBack(url -> log.add(url));
        show(card, a);
        // Tapping row 1 reports that card's url and closes the popup.
        tapRow(card, R.id.lv_card, 1);
        assertEquals(Arrays.asList(cards.get(1).url), log);
        assertFalse(card.isShowing());

        log.clear();
        PopEditPhone pass = new PopEditPhone(a);
        pass.setCallBack(new PopEditPhone.callBack() {
            public void getCode(String date) { }
            public void changePhone(String code) { log.add(code); }
        });
        show(pass, a);
        click(pass, R.id.tv_com);
        // Submitting with no code shows a toast and calls nothing back.
        assertEquals("验证码为空", ShadowToast.getTextOfLatestToast());
        // Child 1 of the code view is its EditText; five digits do nothing, while the sixth
        // completes the code, calls changePhone and closes the popup.
        EditText digits = (EditText) ((ViewGroup) f(pass, R.id.codeView)).getChildAt(1);
        digits.setText("12345");
        assertTrue(log.isEmpty());
        assertTrue(pass.isShowing());
        digits.setText("123456");
        assertEquals(Arrays.asList("123456"), log);
        assertFalse(pass.isShowing());
        // tv_com on the closed popup reports the entered code once more.
        click(pass, R.id.tv_com);
        assertEquals(Arrays.asList("123456", "123456"), log);

        log.clear();
        // iv_shot reports exit and tv_btnUp reports update; both close the popup.
        for (int id : new int[]{R.id.iv_shot, R.id.tv_btnUp}) {
            PopUpdate up = new PopUpdate(a, "修复已知问题");
            up.setCallBack(new PopUpdate.callBack() {
                public void update() { log.add("update"); }
                public void exit() { log.add("exit"); }
            });
            show(up, a);
            assertEquals("修复已知问题", text(up, R.id.tv_gg));
            closes(up, id);
        }
        assertEquals(Arrays.asList("exit", "update"), log);
    }

    @Test
    public void screenDialogReportsTypesTransmissionAndRanges() {
        ScreenDialog d = new ScreenDialog(act(), 0);
        d.setScreenData((type, bs, a1, a2, b1, b2, c1, c2) -> logScreen(type, bs, a1, a2, b1, b2, c1, c2));
        d.show();
        // Idling lays out the dialog so the bar has a width to check.
        shadowOf(Looper.getMainLooper()).idle();
        float dp = d.getContext().getResources().getDisplayMetrics().density;
        // Dividing by density turns pixels into dp.
        assertTrue(bar(d, R.id.ll_group_gonglishu).getWidth() / dp > 200); // WRAP_CONTENT window, readable rows
        // pao toggles off on its second click, leaving two types, which are reported as "3,1,"; of
        // the two transmission buttons the later click wins.
        for (int id : new int[]{R.id.tv_btn_suv, R.id.tv_btn_pao, R.id.tv_btn_jiao, R.id.tv_btn_pao, R.id.tv_btn_shou, R.id.tv_btn_zidong})
            click(d, id);
        assertEquals(0, f(d, R.id.tv_btn_shou).getTag());
        assertEquals(1, f(d, R.id.tv_btn_zidong).getTag());
        // On the 0..15 range, dragging the upper thumb from the right end to 0.6 gives 0.6 * 15 =
        // 9.
        drag(bar(d, R.id.ll_group_gonglishu), 1, 0.8, 0.6);
        assertEquals("9", text(d, R.id.tv_s_tishi_max));
        // The lower cheling thumb at 0.3 of 0..10 gives 3.
        drag(bar(d, R.id.ll_group_cheling), 0, 0.3);
        // Ending back at 1 restores the upper limit, which the label shows as the no-limit text
        // and the callback reports as 100.
        drag(bar(d, R.id.ll_group_pailiang), 1, 0.4, 1);
        assertEquals("不限", text(d, R.id.tv_s_pailiangtishi_max));
        closes(d, R.id.tv_chakan);
        assertEquals("3,1,|2|[0, 9, 3, 10, 0, 100]", log.get(0));
        d.show();
        // Reopening keeps the choices; clicking zidong again clears transmission to 0 while the
        // ranges stay.
        click(d, R.id.tv_btn_zidong);
        closes(d, R.id.tv_chakan);
        assertEquals("3,1,|0|[0, 9, 3, 10, 0, 100]", log.get(1));

        d.show();
        drag(bar(d, R.id.ll_group_pailiang), 1, 0.4);
        // The label reads 2 after this drag, but the reset below discards it.
        assertEquals("2", text(d, R.id.tv_s_pailiangtishi_max));
        // Reset closes the dialog, reports every default with null types and restores both labels.
        closes(d, R.id.tv_reset);
        assertEquals("null|0|[0, 15, 0, 10, 0, 100]", log.get(2));
        assertEquals("15", text(d, R.id.tv_s_tishi_max));
        assertEquals("不限", text(d, R.id.tv_s_pailiangtishi_max));
        // A later tv_chakan reports the reset values again.
        click(d, R.id.tv_chakan);
        assertEquals("null|0|[0, 15, 0, 10, 0, 100]", log.get(3));
    }

    @Test
    public void screenPopWindowReportsTypesTransmissionAndRanges() {
        Activity a = act();
        ScreenPopWindow p = new ScreenPopWindow(a);
        p.setScreenData((type, bs, a1, a2, b1, b2, c1, c2) -> logScreen(type, bs, a1, a2, b1, b2, c1, c2));
        show(p, a);
        drag(bar(p, R.id.ll_group_gonglishu), 0, 0.2);
        // Unlike the dialog, reset reports the defaults but leaves the popup open, and
        // transmission is reported as empty rather than 0.
        click(p, R.id.tv_reset);
        assertTrue(p.isShowing());
        assertEquals("null||[0, 15, 0, 10, 0, 100]", log.get(0));
        assertEquals("0", text(p, R.id.tv_s_tishi));

        // mian is clicked twice so it toggles off; shou after zidong leaves zidong's tag at 0.
        for (int id : new int[]{R.id.tv_btn_mpv, R.id.tv_btn_mian, R.id.tv_btn_pika, R.id.tv_btn_mian, R.id.tv_btn_zidong, R.id.tv_btn_shou})
            click(p, id);
        assertEquals(0, f(p, R.id.tv_btn_zidong).getTag());
        // The cheling max dragged to 0.5 of 0..10 gives 5.
        drag(bar(p, R.id.ll_group_cheling), 1, 0.5);
        assertEquals("5", text(p, R.id.tv_s_chelingtishi_max));
        // Passing 0.2 and stopping at 0.4 reports a pailiang minimum of 2.
        drag(bar(p, R.id.ll_group_pailiang), 0, 0.2, 0.4);
        closes(p, R.id.tv_chakan);
        assertEquals("6,4,|1|[0, 15, 0, 5, 2, 100]", log.get(1));
        show(p, a);
        click(p, R.id.tv_reset);
        closes(p, R.id.tv_chakan);
        // log.get(2) holds the reset callback that came before this tv_chakan.
        assertEquals("null||[0, 15, 0, 10, 0, 100]", log.get(3));
    }

    @Test
    public void sortFiltersGiveNullAscDesc() {
        Activity a = act();
        SortDialog d = new SortDialog(a, 0);
        // Concatenation turns a null factor into "null".
        d.setSorFactor(s -> log.add("" + s));
        int[] rows = {R.id.rl_gao, R.id.rl_di, R.id.rl_moren};
        // rl_gao gives desc, rl_di asc and rl_moren null; the dialog is shown before each click
        // because each click closes it.
        for (int id : rows) {
            d.show();
            closes(d, id);
        }
        assertTrue(((CheckBox) f(d, R.id.cb_d_moren)).isChecked());
        assertFalse(((CheckBox) f(d, R.id.cb_d_gao)).isChecked());

        SortPopWindow p = new SortPopWindow(a);
        p.setSorFactor(s -> log.add("pop " + s));
        p.setOnCancleListener(() -> log.add("cancel"));
        // ll_bottom cancels instead of choosing, so the last choice, rl_di, stays checked.
        for (int id : new int[]{R.id.rl_gao, R.id.rl_moren, R.id.rl_di, R.id.ll_bottom}) {
            show(p, a);
            closes(p, id);
        }
        assertTrue(((CheckBox) f(p, R.id.cb_d_di)).isChecked());
        assertEquals(Arrays.asList("desc", "asc", "null", "pop desc", "pop null", "pop asc", "cancel"), log);
    }

    @Test
    public void priceDialogReportsBandsRangeAndReset() {
        PriceDialog d = new PriceDialog(act(), 0);
        d.setOnItemClike((min, max) -> log.add(min + "-" + max));
        d.show();
        // Row 2 reports 5-10, closes the dialog and sets the max label to 10.
        tapRow(d, R.id.lv_price, 2);
        assertFalse(d.isShowing());
        assertEquals("10", text(d, R.id.tv_price_max));
        d.show();
        // Starting at 10/60 grabs the upper thumb at 10 on the 0..60 scale; ending at 0.25 gives
        // 15.
        drag(bar(d, R.id.ll_group_price), 10 / 60.0, 0.25);
        assertEquals("15", text(d, R.id.tv_price_max));
        closes(d, R.id.tv_price_chakan);
        d.show();
        // Row 7 reports 60-60 and shows the no-limit text.
        tapRow(d, R.id.lv_price, 7);
        assertEquals("不限", text(d, R.id.tv_price_max));
        d.show();
        // Reset reports 0-60 and sets the min label back to 0.
        closes(d, R.id.tv_price_reset);
        assertEquals("0", text(d, R.id.tv_price_min));
        assertEquals(Arrays.asList("5-10", "5-15", "60-60", "0-60"), log);
    }

    /**
     * Native graphics, so the CircleImageView pixels below are really drawn.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void viewsWork() throws Exception {
        Activity a = act();
        RangeSeekBar<Integer> bar = new RangeSeekBar<>(0, 100, a);
        // With notifyWhileDragging on, each move and the up report: 0.7 then 0.5 give 0-70 and
        // 0-50, and the lower thumb gives 20-50, then stops at 50-50 because it cannot pass the
        // upper one.
        bar.setNotifyWhileDragging(true);
        bar.setOnRangeSeekBarChangeListener((b, min, max) -> log.add(min + "-" + max));
        drag(bar, 1, 0.7, 0.5);
        drag(bar, 0, 0.2, 0.9);
        assertEquals(Arrays.asList("0-70", "0-50", "20-50", "50-50"), log);
        log.clear();
        // With it off, only the up reports, and the lower thumb dragged down to 0 ends at 0-50.
        bar.setNotifyWhileDragging(false);
        drag(bar, 0.3, 0.1, 0.0);
        assertEquals(Arrays.asList("0-50"), log);

        log.clear();
        VerificationCodeView code = new VerificationCodeView(a, null);
        // Only a full six-digit code fires the listener; shorter texts are ignored.
        code.setOnCodeFinishListener(log::add);
        EditText e = (EditText) code.getChildAt(1);
        for (String s : new String[]{"1", "12345", "123456"}) e.setText(s);
        assertEquals(Arrays.asList("123456"), log);

        CircleImageView circle = new CircleImageView(a, null);
        // For a solid red 40 by 40 source, the centre stays red while the corner pixel lies
        // outside the circle and stays transparent.
        Bitmap src = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        circle.setImageBitmap(src);
        circle.layout(0, 0, 40, 40);
        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(out));
        assertEquals(Color.RED, out.getPixel(20, 20));
        assertEquals(Color.TRANSPARENT, out.getPixel(1, 1));

        ShapeLoadingDialog loading = new ShapeLoadingDialog(a);
        loading.show();
        // dismiss from another thread reaches the main looper, so the dialog keeps showing until
        // the looper idles.
        Thread t = new Thread(loading::dismiss);
        t.start();
        t.join();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        CoverScrollView sv = new CoverScrollView(a);
        View content = new View(a);
        // Content taller than the 100 px viewport lets scrollTo move.
        content.setMinimumHeight(2000);
        sv.addView(content);
        sv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        sv.layout(0, 0, 100, 100);
        int[] pos = new int[2];
        // The listener receives the new and old y, so two scrolls leave 450 and 300.
        sv.setonScrollViewListener((v, x, y, ox, oy) -> { pos[0] = y; pos[1] = oy; });
        sv.scrollTo(0, 300);
        sv.scrollTo(0, 450);
        assertArrayEquals(new int[]{450, 300}, pos);

        ImageWithProgress iwp = new ImageWithProgress(a);
        assertNotNull(iwp.getText());
        assertSame(iwp.getImageView(), iwp.getChildAt(0));
        assertSame(iwp.getProgressBar(), iwp.getChildAt(1));
        // A missing file first hides the image and shows progress; once the load fails, the image
        // view is shown again.
        ImageLoaderUtils.displayPic("file:///no/such/picture.jpg", iwp);
        assertEquals(View.GONE, iwp.getImageView().getVisibility());
        assertEquals(View.VISIBLE, iwp.getProgressBar().getVisibility());
        waitFor(() -> iwp.getImageView().getVisibility() == View.VISIBLE);
        // An empty address hides the progress bar at once.
        ImageLoaderUtils.displayPic("", iwp);
        assertEquals(View.GONE, iwp.getProgressBar().getVisibility());

        ImageWithProgress one = new ImageWithProgress(a), two = new ImageWithProgress(a);
        one.setId(View.generateViewId());
        two.setId(View.generateViewId());
        ImageLoaderUtils.displayPic(picture(3), one);
        ImageLoaderUtils.displayPic(picture(4), two);
        // Both loads must finish with the image shown and the progress hidden.
        waitFor(() -> one.getImageView().getDrawable() != null && two.getImageView().getDrawable() != null);
        for (ImageWithProgress p : new ImageWithProgress[]{one, two}) {
            assertEquals(View.VISIBLE, p.getImageView().getVisibility());
            assertEquals(View.GONE, p.getProgressBar().getVisibility());
        }
    }

    /** A size x size PNG in a temporary file, as a file:// address. */
    private static String picture(int size) throws IOException {
        // ImageIO writes a real PNG of the given size; sizes 3 and 4 make the two pictures differ.
        File f = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", f);
        return "file://" + f.getAbsolutePath();
    }

    @Test
    public void collectionAdapterLabelsEveryState() {
        ArrayList<BeanDdList> list = new ArrayList<>();
        // States 0 to 9 plus 42; state 42 must get the same label as state 9.
        for (int s : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 42}) {
            BeanDdList d = new BeanDdList();
            d.state = s;
            d.money = "" + (s + 1) * 100;
            // s % 9 + 1 keeps the day a single digit from 1 to 9, so each date stays well formed.
            d.loadtime = "2024-01-0" + (s % 9 + 1);
            list.add(d);
        }
        Activity a = act();
        CollectionAdapter ad = new CollectionAdapter(list, a);
        ListView parent = new ListView(a);
        String[] labels = {"待签合同", "待审核", "赎当中", "已逾期", "已结清", "坏账", "待放款", "放款失败", "审核失败", "已结束", "已结束"};
        View row = null;
        for (int i = 0; i < labels.length; i++) {
            // The previous row comes back as convertView, so a recycled row must be bound afresh
            // for each state.
            row = ad.getView(i, row, parent);
            assertEquals(labels[i], text(row, R.id.tv_state));
            assertEquals(list.get(i).money + "元", text(row, R.id.tv_money));
            assertEquals(list.get(i).loadtime, text(row, R.id.tv_time));
        }
    }

    @Test
    public void adaptersBindTheirRows() {
        Activity a = act();
        ListView parent = new ListView(a);
        BeanCardList c = new BeanCardList();
        c.title = "支付宝"; c.remarks = "推荐";
        BeanMess m = new BeanMess();
        m.title = "审核通过"; m.pubtime = "2024-01-02 10:00"; m.content = "等待放款";
        BeanPawnList p = new BeanPawnList();
        p.title = "借款申请"; p.remarks = "已提交"; p.createtime = "2024-01-01";
        BeanHomePawnInfo h = new BeanHomePawnInfo();
        h.title = "放款"; h.remarks = "已放款"; h.createtime = "2024-01-03";
        BeanHouseInfo hi = new BeanHouseInfo();
        hi.houseName = "阳光小区"; hi.houseAdd = "中山路1号"; hi.housePrice = "2000"; hi.houseType = "两室"; hi.releaseTime = "01-05";
        // Each case is an adapter followed by pairs of view id and expected text.
        Object[][] cases = {
                {new CardAdapter(new ArrayList<>(Arrays.asList(c)), a), R.id.tv_bankName, "支付宝", R.id.tv_title, "推荐"},
                {new GgAdapter(new ArrayList<>(Arrays.asList(m)), a), R.id.tv_title, "审核通过", R.id.tv_time, m.pubtime, R.id.tv_content, "等待放款"},
                {new MessAdapter(new ArrayList<>(Arrays.asList(m)), a), R.id.tv_content, "等待放款", R.id.tv_time, m.pubtime},
                {new PawnAdapter(new ArrayList<>(Arrays.asList(p)), a), R.id.tv_title, "借款申请", R.id.tv_content, "已提交", R.id.tv_time, "2024-01-01"},
                {new PawnAdapter2(new ArrayList<>(Arrays.asList(h)), a), R.id.tv_title, "放款", R.id.tv_content, "已放款", R.id.tv_time, "2024-01-03"},
                {new CollectionAdapter2(new ArrayList<>(Arrays.asList(hi)), a), R.id.tv_houseName, "阳光小区", R.id.tv_houseAdd, "中山路1号",
                        R.id.tv_housePrece, "2000元/月", R.id.tv_houseType, "两室", R.id.tv_time, "01-05"},
        };
        View row = null;
        for (Object[] k : cases) {
            BaseAdapter ad = (BaseAdapter) k[0];
            assertEquals(1, ad.getCount());
            row = ad.getView(0, null, parent);
            // i steps by two over the id-text pairs.
            for (int i = 1; i < k.length; i += 2) assertEquals(k[i + 1], text(row, (Integer) k[i]));
        }
        // row is the last case's row, so this checks that CollectionAdapter2 sets an image on
        // img_car.
        assertNotNull(((ImageView) f(row, R.id.img_car)).getDrawable());

        ArrayList<ImageView> pages = new ArrayList<>(Arrays.asList(new ImageView(a), new ImageView(a)));
        ImagePagerAdapter pa = new ImagePagerAdapter(pages);
        ViewPager vp = new ViewPager(a);
        assertEquals(2, pa.getCount());
        // instantiateItem adds page 1 to the pager, and the key it returns must match that page.
        Object o = pa.instantiateItem(vp, 1);
        assertSame(pages.get(1), vp.getChildAt(0));
        assertTrue(pa.isViewFromObject(pages.get(1), o));
        // destroyItem takes the page out of the pager again.
        pa.destroyItem(vp, 1, o);
        assertEquals(0, vp.getChildCount());
    }
}
