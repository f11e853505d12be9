/*
 * Displays a listing passed in the "info" extra, with a repayment breakdown derived from its money
 * string: 5% interest, three equal instalments and a total of 105% of the principal. Plus and
 * minus buttons step an extra amount in units of 100 and refresh the total shown on the confirm
 * button. Confirming opens BaseH5Activity with id 6. No network call is made here.
 */
package com.elteren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.BeanHouseInfo2;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.google.gson.Gson;
import com.jch.pro.R;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, tv_num, tv_com_money, tv_houseName, tv_houseAdd, tv_houseType, tv_time, tv_price, tv_money2, tv_lx, tv_fq_money;
    private ImageView iv_jia, iv_jian, back, img_car;
    private Button btn_hk;
    private Gson gson;
    private BeanHouseInfo2 houseInfo;
    private double lx;
    private double fq_money;
    private double house_money;
    private String str_phone;//真实号码
    private String str_name;//真实姓名
    /**
     * Plus taps minus minus taps; it never goes below zero, because minus at zero resets the
     * labels instead of decrementing.
     */
    private int num = 0;
    /**
     * Always equals num * 100 and is added on top of house_money for the button total.
     */
    private int com_money = 0;
    private int money = 0;
    private ShapeLoadingDialog dialog;

    @Override
    public void initView() {
        title = (TextView) getView(R.id.tv_title);
        iv_jia = (ImageView) getView(R.id.iv_jia);
        iv_jian = (ImageView) getView(R.id.iv_jian);
        tv_num = (TextView) getView(R.id.tv_num);
        tv_com_money = (TextView) getView(R.id.tv_com_money);
        btn_hk = (Button) getView(R.id.btn_hk);
        iv_jia.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        back = (ImageView) getView(R.id.back);
        back.setOnClickListener(this);
        btn_hk.setOnClickListener(this);

        tv_houseName = (TextView) getView(R.id.tv_houseName);
        tv_houseAdd = (TextView) getView(R.id.tv_houseAdd);
        tv_houseType = (TextView) getView(R.id.tv_houseType);
        tv_time = (TextView) getView(R.id.tv_time);
        tv_price = (TextView) getView(R.id.tv_price);
        img_car = (ImageView) getView(R.id.img_car);


        tv_money2 = (TextView) getView(R.id.tv_money2);
        tv_lx = (TextView) getView(R.id.tv_lx);
        tv_fq_money = (TextView) getView(R.id.tv_fq_money);

    }

    private void Awaken() {
    }

    @Override
    public void initData() {
        title.setText("金额确认");
        // Precondition: the "info" extra must be present, and money must be a number string.
        houseInfo = (BeanHouseInfo2) getIntent().getSerializableExtra("info");
        tv_num.setText(num + "");
        ImageLoaderUtils.displayPic(houseInfo.smallUrl, img_car);
        tv_houseName.setText(houseInfo.houseName);
        tv_houseAdd.setText(houseInfo.houseAdd);
        tv_houseType.setText(houseInfo.houseType);
        tv_time.setText(houseInfo.releaseTime);
        tv_price.setText(houseInfo.money + "元");
        // Worked example for money "1000": lx = 50.0, fq_money = 1050.0 / 3 = 350.0, house_money =
        // 1050.0. Values print with Java's default double formatting, so fractional results can
        // show many digits.
        lx = Double.parseDouble(houseInfo.money) * 0.05;
        tv_lx.setText(lx + "元");
        fq_money = Double.parseDouble(houseInfo.money) * 1.05 / 3;
        tv_fq_money.setText("每期还款:" + fq_money + "元");
        house_money = Double.parseDouble(houseInfo.money) * 1.05;
        tv_money2.setText("三期等额本息还款总额:" + house_money + "元");
        // The initial total is principal plus interest, which equals house_money; later taps show
        // house_money + com_money instead, e.g. 1050.0 + 100 = 1150.0 after one plus.
        btn_hk.setText("确认还款总额:" + (Double.parseDouble(houseInfo.money) + lx) + "元");
    }

    @Override
    public void requestData() {
    }

    @Override
    public void destroyResouce() {
    }

    @Override
    public int setViewid() {
        return R.layout.activity_awaken;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jia:
                num++;
                tv_num.setText(num + "");
                com_money += 100;
                tv_com_money.setText(com_money + "元");
                btn_hk.setText("确认还款总额:" + (house_money + com_money) + "元");
                break;
            case R.id.iv_jian:
                // At zero the extra amount is forced back to 0 and the labels reset; return leaves
                // num unchanged at 0.
                if (num == 0) {
                    tv_com_money.setText("0元/月");
                    com_money = 0;
                    btn_hk.setText("确认还款总额:" + (house_money) + "元");
                    return;
                }
                num--;
                tv_num.setText(num + "");
                com_money -= 100;
                tv_com_money.setText(com_money + "元");
                btn_hk.setText("确认还款总额:" + (house_money + com_money) + "元");
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_hk:
                Intent intent = new Intent(this, BaseH5Activity.class);
                // Only id 6 is handed on; the computed totals are not passed to the next screen.
                intent.putExtra("id",6);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
