/*
 * Drives the settings screen: initView wires the back arrow, the five settings rows and the logout
 * button to onClick, initData shows the title and a masked phone number, and onResume refreshes
 * the trade-password label each time the screen comes back. onClick dispatches on the view id. The
 * logout and update rows go through showDialog, whose confirm callback either clears the stored
 * preferences and closes the screen or starts an UpdateManager download from path. Login and
 * verification state is read from SpUtils on each click, not cached in fields.
 */
package com.elteren.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.timeselector.TextUtil;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.NetWorkUtils;
import com.elteren.utils.SpUtils;
import com.elteren.utils.UpdateManager;
import com.elteren.view.DialogView;
import com.elteren.view.ShapeLoadingDialog;
import com.google.gson.Gson;
import com.jch.pro.R;

/**
 * Description:设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_exit;
	private LinearLayout lin_xy, lin_mm, lin_check, lin_clear, lin_help;
	private TextView title, tv_pass, tv_phoneNum;
	private ImageView back;
	/**
	 * Created anew each time the update prompt in showDialog is confirmed.
	 */
	private UpdateManager mUpdateManager;
	/**
	 * Download location handed to UpdateManager when an update is confirmed.
	 */
	private String path;
	private String name;
	/**
	 * Filled, together with name, by getCode from this app's package info.
	 */
	private int mycode;
	private Gson gson;
	private ShapeLoadingDialog dialog;
	/**
	 * Gates the version check: while false, tapping the check row does nothing.
	 */
	private boolean flag;

	@Override
	public void requestData() {

	}

	@Override
	public int setViewid() {
		return R.layout.activity_setting;
	}

	@Override
	public void initView() {
		title = getView(R.id.tv_title);
		back = getView(R.id.back);
		back.setOnClickListener(this);
		btn_exit = getView(R.id.btn_exit);
		lin_xy = getView(R.id.lin_xy);
		lin_mm = getView(R.id.lin_mm);
		lin_check = getView(R.id.lin_check);
		lin_check.setOnClickListener(this);
		lin_clear = getView(R.id.lin_clear);
		lin_clear.setOnClickListener(this);
		lin_xy.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		lin_help = getView(R.id.lin_help);
		lin_help.setOnClickListener(this);
		lin_mm.setOnClickListener(this);
		tv_pass = getView(R.id.tv_pass);
		tv_phoneNum = getView(R.id.tv_phoneNum);
	}

	/**
	 * Runs on every return to the foreground, so a password set or changed in SetPassActivity or
	 * EditPassActivity shows up in this label without recreating the screen.
	 */
	protected void onResume() {
		if (SpUtils.getPassState(this)) {
			tv_pass.setText("更改交易密码");
		} else {
			tv_pass.setText("设置交易密码");
		}
		super.onResume();
	}

	@Override
	public void initData() {
		title.setText("系统设置");
		String phoneNum = SpUtils.getPhoneNum(SettingActivity.this);
		Log.i("tag", phoneNum);
		if (!TextUtil.isEmpty(phoneNum)) {
			// substring(4, 8) needs at least 8 characters. String.replace swaps every occurrence
			// of those four characters, so "13812345678" becomes "1381*****678", with five stars
			// standing for four digits.
			tv_phoneNum.setText(phoneNum.replace(phoneNum.substring(4, 8),
					"*****"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_clear:
			ImageLoaderUtils.clearCache();
			toast("清除缓存完成");
			break;
		case R.id.lin_check:
			// 版本检测
			if (flag) {
				if (NetWorkUtils.isWifiConnected(this)) {
					showDialog("是否更新到最新版本", true);
				} else {
					toast("请切换到wifi状态下进行版本更新");
				}
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.lin_help:
			// The help page and the bank-card page both open BaseH5Activity and are told apart by
			// the "id" extra (7 here, 8 further down).
			Intent intent = new Intent(this, BaseH5Activity.class);
			intent.putExtra("id", 7);
			startActivity(intent);

			break;
		case R.id.btn_exit:
			showDialog("确定退出登录？", false);
			break;
		case R.id.lin_mm:
			// Checks run in a fixed order and stop at the first one that fails: login, real-name,
			// liveness, carrier authorization (getRzState must be exactly 2), emergency contact
			// and bank card. Only a user who passes all six reaches the password screens. The
			// other failures toast and open BillDetailActivity, while a missing bank card opens
			// the H5 page instead.
			if (!SpUtils.isLogin(this)) {
				startActivity(LoginActivity.class);
				return;
			} else {
				if (!SpUtils.getSm(this)) {
					toast("请进行实名认证");
					startActivity(BillDetailActivity.class);
				} else {
					if (!SpUtils.getHt(this)) {
						toast("请进行活体认证");
						startActivity(BillDetailActivity.class);
					} else {
						if (SpUtils.getRzState(this) != 2) {
							toast("请进行运营商授权");
							startActivity(BillDetailActivity.class);
						} else {
							if (!SpUtils.getPerson(this)) {
								toast("请添加紧急联系人");
								startActivity(BillDetailActivity.class);
							} else {
								if (!SpUtils.getBank(this)) {
									toast("请添加银行卡");
									intent = new Intent(this,
											BaseH5Activity.class);
									intent.putExtra("id", 8);
									startActivity(intent);
								} else {

									// Same flag as the label in onResume: an existing password
									// leads to EditPassActivity, and no password leads to
									// SetPassActivity.
									if (SpUtils.getPassState(this)) {
										startActivity(EditPassActivity.class);
									} else {
										startActivity(SetPassActivity.class);
									}
								}
							}
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Reads versionName and versionCode of this app's own package into name and mycode. If the
	 * package lookup fails, both keep their previous values.
	 */
	public void getCode() {
		PackageManager manager = this.getApplicationContext()
				.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getApplicationContext()
					.getPackageName(), 0);
			name = info.versionName;
			mycode = info.versionCode;
			Log.i("tag", name + "  " + mycode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void destroyResouce() {

	}

	/**
	 * isUpdate selects the confirm action; cancel only dismisses the dialog.
	 */
	private void showDialog(String msg, final boolean isUpdate) {
		new DialogView(this, msg, new DialogView.setOnClickListener() {
			@Override
			public void setQueRenListener() {
				// 退出登录/更新版本
				if (isUpdate) {
					mUpdateManager = new UpdateManager(SettingActivity.this,
							path);
					mUpdateManager.showDownloadDialog();
				} else {
					// Logout wipes the preferences kept through SpUtils and then closes this
					// screen.
					SpUtils.clear(SettingActivity.this);
					finish();
				}
			}

			@Override
			public void setQuXiaoListener() {

			}
		}).create().show();
	}

}
