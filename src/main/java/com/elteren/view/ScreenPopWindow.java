/*
 * Builds a full-width filter popup where the user toggles vehicle-type buttons, picks one
 * transmission and drags three range bars, then passes the chosen values to one registered
 * callback. Each clickable TextView keeps its selected state in an Integer tag, 0 for off and 1
 * for on. onClick reads and flips these tags and keeps the chosen type codes in list. Each range
 * bar carries a tag from 1 to 3, which onRangeSeekBarValuesChanged uses to pick the label pair and
 * min/max fields to update. 查看 joins the codes into mCarType, reports and dismisses; 重置 restores
 * defaults and reports without dismissing.
 */
package com.elteren.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jch.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance listens both to the button clicks and to all three range bars, so the handlers tell
 * sources apart by view id and by bar tag.
 */
public class ScreenPopWindow extends PopupWindow implements View.OnClickListener, RangeSeekBar.OnRangeSeekBarChangeListener<Integer>{

    private View conentView;
    private TextView mTv_Suv;//SUV
    private TextView mTv_Pao;//跑车
    private TextView mTv_Jiao;//轿车
    private TextView mTv_Mpv;//MPV
    private TextView mTv_Mian;//面包车
    private TextView mTv_Pi;//皮卡

    private TextView mTv_ShouDong;//手动
    private TextView mTv_ZiDong;//自动

    private TextView mTv_Btn_Reset;
    private TextView mTv_Btn_ChaKan;

    private LinearLayout mLl_Group_Gongli;
    private LinearLayout mLl_Group_CheLing;
    private LinearLayout mLl_Group_PaiLiang;

    //公里数范围
    private TextView mTv_GongLi_Min;
    private TextView mTv_GongLi_Max;
    //车龄范围
    private TextView mTv_CheLing_Min;
    private TextView mTv_CheLing_Max;
    //排量范围
    private TextView mTv_PaiLiang_Min;
    private TextView mTv_PaiLiang_Max;

    /**
     * Comma-joined type codes, rebuilt from list only when 查看 is pressed. It is null when no type
     * is selected.
     */
    private String mCarType;
    /**
     * "1" after tapping tv_btn_shou and "2" after tv_btn_zidong. It is "" once cleared or reset,
     * and null before the first choice.
     */
    private String mBianSu;

    private int mMinGongLi;
    /**
     * Each default max matches the top of its bar, so a report sent before any drag covers the
     * full range.
     */
    private int mMaxGongLi = 15;

    private int mMinCheLing;
    private int mMaxCheLing = 10;

    private int mMinPaiLiang;
    /**
     * The 排量 bar only reaches 5, so 100 is the value reported for its top, "no upper limit".
     */
    private int mMaxPaiLiang = 100;

    private RangeSeekBar<Integer> mSeekGongLi;
    private RangeSeekBar<Integer> mSeekCheLing;
    private RangeSeekBar<Integer> mSeekPaiLiang;

    /**
     * Codes "1" to "6" of the selected type buttons, in the order they were tapped. Because a code
     * is only added while its button's tag is 0, it never holds duplicates.
     */
    private List<String> list;

    /**
     * The window is as wide as the activity's default display and its height is MATCH_PARENT.
     */
    public ScreenPopWindow (Activity context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // 引入窗口配置文件
        conentView = inflater.inflate(R.layout.pop_screen, null);
        initView(conentView, context);
        // 获取屏幕宽度
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗口的尺寸
        this.setContentView(conentView); //设置弹出窗体的布局
        this.setWidth(w); //设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); //设置弹出窗体的高
    }

    /**
     * Every view wired to onClick gets an Integer tag here, including the reset and 查看 buttons,
     * because onClick unboxes the tag of whatever view it receives. The range bars are built in
     * code with ranges 0–15, 0–10 and 0–5. They report while dragging, so the labels follow the
     * thumbs live.
     */
    private void initView(View popView, Context context) {
        mTv_Suv = (TextView) popView.findViewById(R.id.tv_btn_suv);
        mTv_Suv.setTag(0);
        mTv_Suv.setOnClickListener(this);

        mTv_Pao = (TextView) popView.findViewById(R.id.tv_btn_pao);
        mTv_Pao.setTag(0);
        mTv_Pao.setOnClickListener(this);

        mTv_Jiao = (TextView) popView.findViewById(R.id.tv_btn_jiao);
        mTv_Jiao.setTag(0);
        mTv_Jiao.setOnClickListener(this);

        mTv_Mpv = (TextView) popView.findViewById(R.id.tv_btn_mpv);
        mTv_Mpv.setTag(0);
        mTv_Mpv.setOnClickListener(this);

        mTv_Mian = (TextView) popView.findViewById(R.id.tv_btn_mian);
        mTv_Mian.setTag(0);
        mTv_Mian.setOnClickListener(this);

        mTv_Pi = (TextView) popView.findViewById(R.id.tv_btn_pika);
        mTv_Pi.setTag(0);
        mTv_Pi.setOnClickListener(this);

        mTv_ShouDong = (TextView) popView.findViewById(R.id.tv_btn_shou);
        mTv_ShouDong.setTag(0);
        mTv_ShouDong.setOnClickListener(this);

        mTv_ZiDong = (TextView) popView.findViewById(R.id.tv_btn_zidong);
        mTv_ZiDong.setTag(0);
        mTv_ZiDong.setOnClickListener(this);

        mTv_Btn_Reset = (TextView) popView.findViewById(R.id.tv_reset);
        mTv_Btn_Reset.setTag(0);
        mTv_Btn_Reset.setOnClickListener(this);

        mTv_Btn_ChaKan = (TextView) popView.findViewById(R.id.tv_chakan);
        mTv_Btn_ChaKan.setTag(0);
        mTv_Btn_ChaKan.setOnClickListener(this);

        mLl_Group_Gongli = (LinearLayout) popView.findViewById(R.id.ll_group_gonglishu);
        mSeekGongLi = new RangeSeekBar<>(0, 15, context);
        mSeekGongLi.setTag(1);
        mSeekGongLi.setNotifyWhileDragging(true);
        mSeekGongLi.setOnRangeSeekBarChangeListener(this);
        mLl_Group_Gongli.addView(mSeekGongLi);

        mLl_Group_CheLing = (LinearLayout) popView.findViewById(R.id.ll_group_cheling);
        mSeekCheLing = new RangeSeekBar<>(0, 10, context);
        mSeekCheLing.setTag(2);
        mSeekCheLing.setNotifyWhileDragging(true);
        mSeekCheLing.setOnRangeSeekBarChangeListener(this);
        mLl_Group_CheLing.addView(mSeekCheLing);

        mLl_Group_PaiLiang = (LinearLayout) popView.findViewById(R.id.ll_group_pailiang);
        mSeekPaiLiang = new RangeSeekBar<>(0, 5, context);
        mSeekPaiLiang.setTag(3);
        mSeekPaiLiang.setNotifyWhileDragging(true);
        mSeekPaiLiang.setOnRangeSeekBarChangeListener(this);
        mLl_Group_PaiLiang.addView(mSeekPaiLiang);

        mTv_GongLi_Min = (TextView) popView.findViewById(R.id.tv_s_tishi);
        mTv_GongLi_Max = (TextView) popView.findViewById(R.id.tv_s_tishi_max);

        mTv_CheLing_Min = (TextView) popView.findViewById(R.id.tv_s_chelingtishi);
        mTv_CheLing_Max = (TextView) popView.findViewById(R.id.tv_s_chelingtishi_max);

        mTv_PaiLiang_Min = (TextView) popView.findViewById(R.id.tv_s_pailiangtishi);
        mTv_PaiLiang_Max = (TextView) popView.findViewById(R.id.tv_s_pailiangtishi_max);

        list = new ArrayList<String>();
    }

    @Override
    public void onClick(View view) {
        // A view without an Integer tag would fail here on the cast or the unboxing.
        int tag = (int) view.getTag();
        TextView btnText = (TextView) view;
        switch (view.getId()){
            // The two transmission buttons act as an exclusive pair: selecting one deselects the
            // other, and tapping the selected one clears mBianSu and only deselects it.
            case R.id.tv_btn_shou:
                if (tag == 0) {
                    mBianSu = "1";
                    setDataAndBg(mTv_ShouDong, mTv_ZiDong);
                } else {
                    mBianSu = "";
                    setDataAndBg(null, mTv_ShouDong);
                }
                break;
            case R.id.tv_btn_zidong:
                if (tag == 0) {
                    mBianSu = "2";
                    setDataAndBg(mTv_ZiDong, mTv_ShouDong);
                } else {
                    mBianSu = "";
                    setDataAndBg(null, mTv_ZiDong);
                }
                break;
            // Reset reports the default values straight away but leaves the popup open.
            case R.id.tv_reset:
                setResetLayout();
                if (setScreenData != null){
                    setScreenData.setScreenData(mCarType, mBianSu,
                            mMinGongLi, mMaxGongLi,
                            mMinCheLing, mMaxCheLing,
                            mMinPaiLiang, mMaxPaiLiang);
                }
                break;
            case R.id.tv_chakan:
                if (setScreenData != null){
                    // Each pass prepends the next code. For list ["1","3"], i=0 gives "1," and i=1
                    // gives "3,1,", so the string is in reverse tap order and ends with a comma.
                    if (list.size() == 0){
                        mCarType = null;
                    } else {
                        mCarType = "";
                        for (int i = 0; i < list.size(); i++){
                            mCarType = list.get(i) + "," + mCarType;
                        }
                    }
                    setScreenData.setScreenData(mCarType, mBianSu,
                            mMinGongLi, mMaxGongLi,
                            mMinCheLing, mMaxCheLing,
                            mMinPaiLiang, mMaxPaiLiang);
                }
                // The popup closes even when no callback is registered. In that case mCarType is
                // not rebuilt.
                this.dismiss();
                break;
            default:
                // 车型按钮：切换选中状态并更新所选车型列表
                if (tag == 0) {
                    btnText.setTag(1);
                    btnText.setBackgroundResource(R.drawable.border_6_ea5);
                    btnText.setTextColor(0xffea572a);

                    String text = btnText.getText().toString();
                    if (text.equals("SUV")){
                        list.add("1");
                    } else if (text.equals("跑车")){
                        list.add("2");
                    } else if (text.equals("轿车")){
                        list.add("3");
                    } else if (text.equals("MPV")){
                        list.add("4");
                    } else if (text.equals("面包车")){
                        list.add("5");
                    } else if (text.equals("皮卡")){
                        list.add("6");
                    }
                } else{
                    btnText.setTag(0);
                    btnText.setBackgroundResource(R.drawable.border_6_ccc);
                    btnText.setTextColor(0xff323232);

                    String text = btnText.getText().toString();
                    if (text.equals("SUV")){
                        // remove(Object) drops the matching string rather than an index, so the
                        // order of the remaining codes is kept.
                        list.remove("1");
                    } else if (text.equals("跑车")){
                        list.remove("2");
                    } else if (text.equals("轿车")){
                        list.remove("3");
                    } else if (text.equals("MPV")){
                        list.remove("4");
                    } else if (text.equals("面包车")){
                        list.remove("5");
                    } else if (text.equals("皮卡")){
                        list.remove("6");
                    }
                }
                break;
        }
    }

    /**
     * onBgTv, if given, becomes selected and outBgTv becomes unselected. Passing null for onBgTv only
     * deselects outBgTv.
     */
    private void setDataAndBg(TextView onBgTv, TextView outBgTv) {
        // The selected look is border_6_ea5 with orange text, and the unselected look is
        // border_6_ccc with 0xff323232 text. The tag is set alongside so that onClick's next read
        // sees the new state.
        if (onBgTv != null){
            onBgTv.setTag(1);
            onBgTv.setBackgroundResource(R.drawable.border_6_ea5);
            onBgTv.setTextColor(0xffea572a);
        }
        outBgTv.setTag(0);
        outBgTv.setBackgroundResource(R.drawable.border_6_ccc);
        outBgTv.setTextColor(0xff323232);
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        // Bar tags 1, 2 and 3 were assigned in initView to 公里数, 车龄 and 排量. A bar with any other
        // tag is ignored.
        switch ((int)bar.getTag()){
            case 1:
                // The labels and fields are written together, so the values sent on 查看 always
                // match what is shown.
                mTv_GongLi_Min.setText(minValue + "");
                mTv_GongLi_Max.setText(maxValue + "");
                mMinGongLi = minValue;
                mMaxGongLi = maxValue;
                break;
            case 2:
                mTv_CheLing_Min.setText(minValue + "");
                mTv_CheLing_Max.setText(maxValue + "");
                mMinCheLing = minValue;
                mMaxCheLing = maxValue;
                break;
            case 3:
                mTv_PaiLiang_Min.setText(minValue + "");
                mMinPaiLiang = minValue;
                // The top of the 0–5 bar means no upper limit. It is shown as 不限 and sent as 100,
                // as on reset, rather than 5.
                if (maxValue == 5){
                    mTv_PaiLiang_Max.setText("不限");
                    mMaxPaiLiang = 100;
                } else {
                    mTv_PaiLiang_Max.setText(maxValue + "");
                    mMaxPaiLiang = maxValue;
                }
                break;
        }
    }

    /**
     * Receives the filter values: type codes (null when none chosen), transmission code (null or ""
     * when none), then min/max pairs for 公里数, 车龄 and 排量.
     */
    public interface setScreenData {
        void setScreenData(String typeNum, String banSu,
                           int minGongLi, int maxGongLi,
                           int minCheLing, int maxCheLing,
                           int minPaiLiang, int maxPaiLiang);
    }
    /**
     * Only one receiver is held, and each call replaces the previous one.
     */
    public void setScreenData(setScreenData setScreenData) {
        this.setScreenData = setScreenData;
    }
    /**
     * Stays null until setScreenData is called. Reset and 查看 both check it and skip the report
     * when it is null.
     */
    private setScreenData setScreenData;
    //重置动作
    public void setResetLayout() {
        mCarType = null;
        list.clear();
        mBianSu = "";
        mMinGongLi = 0;
        mMaxGongLi = 15;
        mMinCheLing = 0;
        mMaxCheLing = 10;
        mMinPaiLiang = 0;
        mMaxPaiLiang = 100;

        mTv_Suv.setTag(0);
        mTv_Suv.setBackgroundResource(R.drawable.border_6_ccc);
        mTv_Suv.setTextColor(0xff000000);
        mTv_Pao.setTag(0);
        mTv_Pao.setBackgroundResource(R.drawable.border_6_ccc);
        mTv_Pao.setTextColor(0xff000000);
        mTv_Jiao.setTag(0);
        mTv_Jiao.setBackgroundResource(R.drawable.border_6_ccc);
        mTv_Jiao.setTextColor(0xff000000);
        mTv_Mpv.setTag(0);
        mTv_Mpv.setBackgroundResource(R.drawable.border_6_ccc);
        mTv_Mpv.setTextColor(0xff000000);
        mTv_Mian.setTag(0);
        mTv_Mian.setBackgroundResource(R.drawable.border_6_ccc);
        mTv_Mian.setTextColor(0xff000000);
        mTv_Pi.setTag(0);
        mTv_Pi.setBackgroundResource(R.drawable.border_6_ccc);
        mTv_Pi.setTextColor(0xff000000);

        mTv_ShouDong.setTag(0);
        mTv_ShouDong.setBackgroundResource(R.drawable.border_6_ccc);
        mTv_ShouDong.setTextColor(0xff000000);

        mTv_ZiDong.setTag(0);
        mTv_ZiDong.setBackgroundResource(R.drawable.border_6_ccc);
        mTv_ZiDong.setTextColor(0xff000000);

        // The raw range ends are passed to the bars' setNormalized methods. The labels below are
        // set directly, so the text shows the defaults either way.
        mSeekGongLi.setNormalizedMinValue(0D);
        mSeekGongLi.setNormalizedMaxValue(15D);

        mSeekCheLing.setNormalizedMinValue(0D);
        mSeekCheLing.setNormalizedMaxValue(10D);

        mSeekPaiLiang.setNormalizedMinValue(0D);
        mSeekPaiLiang.setNormalizedMaxValue(5D);

        mTv_GongLi_Min.setText(0 + "");
        mTv_GongLi_Max.setText(15 + "");

        mTv_CheLing_Min.setText(0 + "");
        mTv_CheLing_Max.setText(10 + "");

        mTv_PaiLiang_Min.setText(0 + "");
        // 不限 matches what the 排量 bar shows at its top, paired with mMaxPaiLiang = 100.
        mTv_PaiLiang_Max.setText("不限" + "");
    }
}
