/*
 * Runs the home screen: it checks the app version, shows either server settings or the user's data
 * depending on login, and picks which buttons and list to show from three server flags. Each
 * request wraps a cmd, a BeanPhone payload and a BeanHead with uid and sessionkey in a
 * BeanGetCode3, turns it into JSON with Gson, passes it through AndroidDes3Util.encode and posts
 * it to ConstantUtils.BASE_URL on a new OkHttpClient. On resume a logged-in user goes through
 * toLogin once, which then calls getDdLog and getUserInfo; later resumes call those two directly.
 * onClick reads the flags and oid that getDdLog stores.
 */
package com.elteren.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.activity.ApplyMoneyActivity;
import com.elteren.activity.ApplyZqActivity;
import com.elteren.activity.BaseH5Activity;
import com.elteren.activity.BillDetailActivity;
import com.elteren.activity.LoginActivity;
import com.elteren.activity.SbMessageActivity;
import com.elteren.activity.SdActivity;
import com.elteren.activity.SetPassActivity;
import com.elteren.adapter.PawnAdapter2;
import com.elteren.barcarpro.BaseFragment;
import com.elteren.bean.BeanGetCode3;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanHomePawnList;
import com.elteren.bean.BeanPersonInfo;
import com.elteren.bean.BeanPhone;
import com.elteren.bean.BeanUpdate;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.utils.SystemUtil;
import com.elteren.utils.UpdateManager;
import com.elteren.view.PopUpdate;
import com.github.why168.listener.OnBannerItemClickListener;
import com.github.why168.modle.BannerInfo;
import com.google.gson.Gson;
import com.jch.pro.R;
import com.rong360.app.crawler.Util.BaseCommonUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import widget.XScrollView;

/**
 * Of the listener interfaces it implements, only onClick does work; the refresh, load-more and
 * banner callbacks have empty bodies.
 */
public class HomePageFragment extends BaseFragment implements XScrollView.IXScrollViewListener,View.OnClickListener,OnBannerItemClickListener {

	ImageView iv_next;

	/**
	 * Starts true so the first resume while logged in goes through toLogin; toLogin sets it false
	 * once the session key is stored, so later resumes go straight to getDdLog and getUserInfo. It
	 * belongs to this fragment instance, so a recreated fragment logs in again.
	 */
	private boolean needAutoLogin=true;

//  签约相关
	TextView tv_phoneMess,tv_money;
	Button btn_apply,btn_sd,btn_applyZq;
	/**
	 * Server flags, compared only against "0" and "1". They start at "0", so before getDdLog
	 * answers, onClick treats the user as being in the all-zero apply state. getDdLog overwrites
	 * them and clearState resets them to "0".
	 */
	String show_notice="0",show_repay="0",show_renew="0";
	/**
	 * Reassigned by every request method with a new client and its own cookie jar, so cookies
	 * stored during one call are seen only by requests made through that same instance.
	 */
	OkHttpClient mOkHttpClient;
	/**
	 * Filled by getSetInfo from the settings key client.credit.value and shown in tv_money while
	 * the user is logged out.
	 */
	public String clientValue;
	/**
	 * Set by getSetInfo; only when it is "1" does onClick require SpUtils.getZmType to be 2 before
	 * applying. With the default "0" that check is skipped.
	 */
	private String authTJZmf="0";
    private UpdateManager mUpdateManager;
	private LinearLayout lin_block;
    private BeanPersonInfo personInfo;
	private BeanHomePawnList pawnList;
	/**
	 * Rebuilt by getDdLog from pawnList.pawnlist whenever a reply shows the list.
	 */
	private PawnAdapter2 adapter2;
	ListView lv_log;
	/**
	 * Taken from the rent list reply. clearState sends it, and it is passed as the "oid" extra to
	 * ApplyZqActivity and SdActivity; both buttons ignore taps while it is null or empty.
	 */
	private String oid;

	/**
	 * Banner taps are ignored.
	 */
	@Override
	public void onBannerClick(int position, ArrayList<BannerInfo> bannerInfos) {
}

	@Override
	public int setViewId() {
		return R.layout.fragment_home_page;
	}

	@Override
	public void initView(View view) {
		// Only the next arrow and the three buttons get click handling here; the list and
		// lin_block are shown or hidden later by getDdLog and clearState.
		iv_next = (ImageView) view.findViewById(R.id.iv_next);
		tv_phoneMess=(TextView)view.findViewById(R.id.tv_phoneMess);
		tv_money=(TextView)view.findViewById(R.id.tv_money);
		btn_apply=(Button)view.findViewById(R.id.btn_apply);
		lv_log=(ListView)view.findViewById(R.id.lv_log);
		lin_block=(LinearLayout)view.findViewById(R.id.lin_block);
		btn_applyZq=(Button)view.findViewById(R.id.btn_applyZq);
		btn_sd=(Button)view.findViewById(R.id.btn_sd);
		iv_next.setOnClickListener(this);
		btn_sd.setOnClickListener(this);
		btn_applyZq.setOnClickListener(this); //去展期详情
		btn_apply.setOnClickListener(this); //去申请额度
	}

	@Override
	public void initData() {
		// Shows the device brand directly followed by the model, with no separator. Settings are
		// fetched only for a logged-out user; for a logged-in user onResume loads the data
		// instead.
		tv_phoneMess.setText(SystemUtil.getDeviceBrand()+SystemUtil.getSystemModel());
		if (!SpUtils.isLogin(getActivity())) {
			getSetInfo();
		}
		// getVersionCode runs synchronously before getVersion enqueues its request, so versionCode
		// is set by the time the reply is compared.
		getVersionCode();
		getVersion();
	}
	 /**
	  * Stays 0 if the package lookup fails, so any positive server version then counts as newer
	  * and shows the update popup.
	  */
	 private int versionCode;
	 public  void getVersionCode(){
		 PackageManager packageManager = getActivity().getPackageManager();
		 PackageInfo packageinfo = null;
		 try {

			 // Looks the app up by the package name BaseCommonUtil reports, with no flags;
			 // versionCode is the integer build number, not the display name.
			 packageinfo = packageManager.getPackageInfo(BaseCommonUtil.getPackageName(), 0);
			 versionCode = packageinfo.versionCode;
		 } catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		 }
	 }
  	/**
	 * 更新
	 */
	private void getVersion() {
		BeanGetCode3 getCode3 = new BeanGetCode3();
		BeanPhone phone = new BeanPhone();
		BeanHead head = new BeanHead();
		// uid and sessionkey come from SpUtils even when logged out, so the version and settings
		// requests send whatever is stored.
		head.uid = SpUtils.getUserId(getActivity());
		head.sessionkey = SpUtils.getkey(getActivity());
		head.uid= SpUtils.getUserId(getActivity());

		// Command and payload for the version check; the reply's version is compared with the
		// installed versionCode, not with the "4" sent here.
		getCode3.cmd = "tools.version";
		phone.plat = "ANDROID";
		phone.version ="4";

		getCode3.data = phone;
		getCode3.header = head;

		// The jar saves the latest cookies under both the response URL and BASE_URL, and always
		// loads by BASE_URL. Whatever the last response set is therefore sent on every request
		// through this client, whatever its URL.
		mOkHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
			private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

			@Override
			public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
				cookieStore.put(url, cookies);
				cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);// 设置想要 cookie
				// 的URL
				for (Cookie coo : cookies) {
					System.out.println("cookie Name:" + coo.name());
					System.out.println("cookie Path:" + coo.path());
				}
			}

			@Override
			public List<Cookie> loadForRequest(HttpUrl url) {
				List<Cookie> cookies = cookieStore.get(HttpUrl
						.parse(ConstantUtils.BASE_URL));
				if (cookies == null) {
					System.out.println("没加载到cookie");
				}
				// OkHttp expects a non-null list, so an empty list is returned when nothing has
				// been saved yet.
				return cookies != null ? cookies : new ArrayList<Cookie>();
			}

		}).build();
		RequestBody body;
		try {
			// Any exception from encoding or serialising is printed and body is set to null.
			body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
					AndroidDes3Util.encode(new Gson().toJson(getCode3)));
		} catch (Exception e) {
			e.printStackTrace();
			body = null;
		}
		final Request request = new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build();
		// enqueue runs the call on an OkHttp worker thread, so both callbacks post their UI work
		// through runOnUiThread.
		mOkHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Shown for any IOException, which includes timeouts and a missing
						// connection.
						toast("网络不佳，请检查网络");
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) throws IOException {
				// The body is read here on the callback thread so the network read stays off the
				// UI thread; only the finished string goes into the Runnable.
				final String result = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							final BeanUpdate update = JsonUtil.getJsonSource(result, getActivity(), BeanUpdate.class);
							// A null parse result skips the comparison, so no popup appears.
							if (update != null) {
								// Example: installed versionCode 3 and reply version "5" give 3 <
								// 5, so the popup shows; an equal or lower version shows nothing.
								// A non-numeric version throws NumberFormatException, which the
								// catch below absorbs, so no popup appears.
								int latestVersion = Integer.parseInt(update.version);
                           //比较当前版本号，如果大于当前版本便弹出框更新
								if (versionCode < latestVersion) {

									PopUpdate popUpdate = new PopUpdate(getActivity(),update.remarks);
									// tv_money serves as the anchor view; Gravity.CENTER with zero
									// offsets centres the popup.
									popUpdate.showAtLocation(tv_money, Gravity.CENTER, 0, 0);
									popUpdate.setCallBack(new PopUpdate.callBack() {
										@Override
										public void update() {
											Log.i("tag",update.url);
											// UpdateManager receives the download URL from the
											// reply and shows its own download dialog.
											mUpdateManager = new UpdateManager(getActivity(), update.url);
											mUpdateManager.showDownloadDialog();
										}

										@Override
										public void exit() {
											// Choosing exit closes the hosting activity, not only
											// the popup.
											getActivity().finish();
										}
									});
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		});
	}
    @Override
	public void requestData() {
	}

	/**
	 * 获取个人中心
	 */
	private void getUserInfo() {
		// Loads user info with cmd user.info, then shows startRent in tv_money. It is called only
		// for a logged-in user, from toLogin or onResume.
		BeanGetCode3 getCode3 = new BeanGetCode3();
		BeanPhone phone = new BeanPhone();
		BeanHead head = new BeanHead();
		head.uid =SpUtils.getUserId(getActivity());
		head.sessionkey = SpUtils.getkey(getActivity());
		head.uid= SpUtils.getUserId(getActivity());

		getCode3.cmd = "user.info";
		// The time field carries the current epoch milliseconds as a string.
		phone.time = System.currentTimeMillis() + "";
		getCode3.data = phone;
		getCode3.header = head;

		mOkHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
			private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

			@Override
			public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
				cookieStore.put(url, cookies);
				cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);
				// 设置想要 cookie
				// 的URL
				for (Cookie coo : cookies) {
					System.out.println("cookie Name:" + coo.name());
					System.out.println("cookie Path:" + coo.path());
				}
			}

			@Override
			public List<Cookie> loadForRequest(HttpUrl url) {
				List<Cookie> cookies = cookieStore.get(HttpUrl
						.parse(ConstantUtils.BASE_URL));
				if (cookies == null) {
					System.out.println("没加载到cookie");
				}
				return cookies != null ? cookies : new ArrayList<Cookie>();
			}

		}).build();
		RequestBody body;
		try {
			body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
					AndroidDes3Util.encode(new Gson().toJson(getCode3)));
		} catch (Exception e) {
			e.printStackTrace();
			body = null;
		}
		final Request request = new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toast("网络不佳，请检查网络");
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) throws IOException {
				final String result = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// If parsing fails or yields null, the exception from reading
							// startRent is caught and tv_money keeps its previous text.
							personInfo = JsonUtil.getJsonSource(result, getActivity(), BeanPersonInfo.class);
							tv_money.setText(personInfo.startRent);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		});

	}


	private void toLogin() {
		// Re-authenticates with cmd user.alogin, using the stored phone and token, and saves the
		// session key from the reply header. On the first success it loads the list and user info.
		// onResume calls it only while needAutoLogin is true.
		BeanGetCode3 getCode3 = new BeanGetCode3();
		BeanPhone phone = new BeanPhone();
		BeanHead head = new BeanHead();
		head.uid = SpUtils.getUserId(getActivity());
		head.sessionkey = SpUtils.getkey(getActivity());
		head.uid= SpUtils.getUserId(getActivity());

		getCode3.cmd = "user.alogin";
		phone.phone = SpUtils.getPhoneNum(getActivity());
		phone.token = SpUtils.getToken(getActivity());

		getCode3.data = phone;
		getCode3.header = head;

		mOkHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
			private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

			@Override
			public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
				cookieStore.put(url, cookies);
				cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);// 设置想要 cookie
				// 的URL
				for (Cookie coo : cookies) {
					System.out.println("cookie Name:" + coo.name());
					System.out.println("cookie Path:" + coo.path());
				}
			}

			@Override
			public List<Cookie> loadForRequest(HttpUrl url) {
				List<Cookie> cookies = cookieStore.get(HttpUrl
						.parse(ConstantUtils.BASE_URL));
				if (cookies == null) {
					System.out.println("没加载到cookie");
				}
				return cookies != null ? cookies : new ArrayList<Cookie>();
			}

		}).build();
		RequestBody body;
		try {
			body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
					AndroidDes3Util.encode(new Gson().toJson(getCode3)));
		} catch (Exception e) {
			e.printStackTrace();
			body = null;
		}
		final Request request = new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toast("网络不佳，请检查网络");
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) throws IOException {
				final String reply = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// This reply is decoded directly with AndroidDes3Util.decode and read
							// as raw JSON so that the header's sessionkey can be saved. A missing
							// header or key throws and skips the follow-up loads.
							String result=AndroidDes3Util.decode(reply);
							JSONObject object=new JSONObject(result);
							JSONObject header=new JSONObject(object.getString("header"));
							SpUtils.saveKey(getActivity(), header.getString("sessionkey"));

							// The flag is cleared before the two calls so that a later toLogin
							// reply cannot start them again. Both requests build their headers
							// from SpUtils.getkey after the save above.
							if(needAutoLogin){
								needAutoLogin=false;
							getDdLog();
							getUserInfo();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		});
	

	}
	
	/**
	 * 点评列表
	 */
	private void getDdLog() {
		// Fetches the rent list (cmd instal.rentlist) with an empty payload. It stores the three
		// flags and oid, then sets the visibility of the list, lin_block and the three buttons
		// from them.
		BeanGetCode3 getCode3 = new BeanGetCode3();
		BeanPhone phone = new BeanPhone();
		BeanHead head = new BeanHead();
		head.uid = SpUtils.getUserId(getActivity());
		head.sessionkey = SpUtils.getkey(getActivity());
		head.uid= SpUtils.getUserId(getActivity());

		getCode3.cmd = "instal.rentlist";

		getCode3.data = phone;
		getCode3.header = head;

		mOkHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
			private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

			@Override
			public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
				cookieStore.put(url, cookies);
				cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);// 设置想要 cookie
				// 的URL
				for (Cookie coo : cookies) {
					System.out.println("cookie Name:" + coo.name());
					System.out.println("cookie Path:" + coo.path());
				}
			}

			@Override
			public List<Cookie> loadForRequest(HttpUrl url) {
				List<Cookie> cookies = cookieStore.get(HttpUrl
						.parse(ConstantUtils.BASE_URL));
				if (cookies == null) {
					System.out.println("没加载到cookie");
				}
				return cookies != null ? cookies : new ArrayList<Cookie>();
			}

		}).build();
		RequestBody body;
		try {
			body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
					AndroidDes3Util.encode(new Gson().toJson(getCode3)));
		} catch (Exception e) {
			e.printStackTrace();
			body = null;
		}
		final Request request = new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toast("网络不佳，请检查网络");
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) throws IOException {
				final String result = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							pawnList = JsonUtil.getJsonSource(result, getActivity(), BeanHomePawnList.class);
							// A null result returns before the flags are touched, so the previous
							// flags and views stay as they were.
							if(pawnList==null)
								return;
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						show_notice=pawnList.show_notice;
						show_renew=pawnList.show_renew;
						show_repay=pawnList.show_repay;
						oid=pawnList.oid;
						// Flag order below is notice/renew/repay. 0/0/0 shows only the apply
						// button and lin_block, with text 立即申请. 1/0/0 shows the list plus 再次申请.
						// 1/1/1 shows the list with 散点 and 展期. 1/0/1 shows the list with 散点 only.
						// 0/1/1 shows lin_block with 散点 and 展期. 0/0/1 shows lin_block with 散点
						// only. Any other mix, such as 0/1/0, changes no view.
						if(show_notice.equals("0")&&show_renew.equals("0")&&show_repay.equals("0")){//申请状态
							lv_log.setVisibility(View.GONE);
							btn_apply.setVisibility(View.VISIBLE);
							lin_block.setVisibility(View.VISIBLE);
							btn_sd.setVisibility(View.GONE);//散点
							btn_applyZq.setVisibility(View.GONE);//展期
							btn_apply.setText("立即申请");  //申请车点评贷
						}
                          else if(show_notice.equals("1")&&show_renew.equals("0")&&show_repay.equals("0")){//用户申请额度后
                            lv_log.setVisibility(View.VISIBLE);
                            btn_apply.setVisibility(View.VISIBLE);
                            lin_block.setVisibility(View.GONE);
                              btn_apply.setText("再次申请");  //申请车点评贷
                              btn_sd.setVisibility(View.GONE);//散点
                              btn_applyZq.setVisibility(View.GONE);//展期
                              // A new adapter is made from this reply's pawnlist each time and
                              // replaces the previous one on lv_log.
                              adapter2 = new PawnAdapter2(pawnList.pawnlist,
                                  getActivity());
                              lv_log.setAdapter(adapter2);
                        }
                        else if(show_notice.equals("1")&&show_renew.equals("1")&&show_repay.equals("1")){
                            lv_log.setVisibility(View.VISIBLE);
                            btn_apply.setVisibility(View.GONE);
                            lin_block.setVisibility(View.GONE);
                            btn_sd.setVisibility(View.VISIBLE);//散点
                            btn_applyZq.setVisibility(View.VISIBLE);//展期
                            adapter2 = new PawnAdapter2(pawnList.pawnlist,
                                getActivity());
                            lv_log.setAdapter(adapter2);
                        }
                       else if(show_notice.equals("1")&&show_renew.equals("0")&&show_repay.equals("1")){
                                lv_log.setVisibility(View.VISIBLE);
                                btn_apply.setVisibility(View.GONE);
                                lin_block.setVisibility(View.GONE);
                                btn_sd.setVisibility(View.VISIBLE);//散点
                                btn_applyZq.setVisibility(View.GONE);//展期
                                adapter2 = new PawnAdapter2(pawnList.pawnlist,
                                    getActivity());
                                lv_log.setAdapter(adapter2);
                            }
						else if(show_notice.equals("0")&&show_renew.equals("1")&&show_repay.equals("1")){
                            // The two lin_block cases hide the list without touching adapter2, so
                            // lv_log keeps any earlier adapter while hidden.
                            lv_log.setVisibility(View.GONE);
                            btn_apply.setVisibility(View.GONE);
                            lin_block.setVisibility(View.VISIBLE);
                            btn_sd.setVisibility(View.VISIBLE);//散点
                            btn_applyZq.setVisibility(View.VISIBLE);//展期
                        }
                        else if(show_notice.equals("0")&&show_renew.equals("0")&&show_repay.equals("1")){
                            lv_log.setVisibility(View.GONE);
                            btn_apply.setVisibility(View.GONE);
                            lin_block.setVisibility(View.VISIBLE);
                            btn_sd.setVisibility(View.VISIBLE);//散点
                            btn_applyZq.setVisibility(View.GONE);//展期
                        }

					}
				});
			}
		});
	}

	/**
	 * 获取设置信息
	 */
	private void getSetInfo() {
		// Fetches settings (cmd tools.settings) while the user is logged out. It fills clientValue
		// for tv_money and authTJZmf, which onClick uses to decide whether the getZmType check is
		// required.
		BeanGetCode3 getCode3 = new BeanGetCode3();
		BeanPhone phone = new BeanPhone();
		BeanHead head = new BeanHead();
		head.uid = SpUtils.getUserId(getActivity());
		head.sessionkey = SpUtils.getkey(getActivity());
		head.uid= SpUtils.getUserId(getActivity());

		getCode3.cmd = "tools.settings";

		getCode3.data = phone;
		getCode3.header = head;

		mOkHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
			private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

			@Override
			public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
				cookieStore.put(url, cookies);
				cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);// 设置想要 cookie
				// 的URL
				for (Cookie coo : cookies) {
					System.out.println("cookie Name:" + coo.name());
					System.out.println("cookie Path:" + coo.path());
				}
			}

			@Override
			public List<Cookie> loadForRequest(HttpUrl url) {
				List<Cookie> cookies = cookieStore.get(HttpUrl
						.parse(ConstantUtils.BASE_URL));
				if (cookies == null) {
					System.out.println("没加载到cookie");
				}
				return cookies != null ? cookies : new ArrayList<Cookie>();
			}

		}).build();
		RequestBody body;
		try {
			body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
					AndroidDes3Util.encode(new Gson().toJson(getCode3)));
		} catch (Exception e) {
			e.printStackTrace();
			body = null;
		}
		final Request request = new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toast("网络不佳，请检查网络");
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) throws IOException {
				final String result = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {

							// JsonUtil.getString extracts a string from the reply. A null or empty
							// result leaves clientValue, authTJZmf and tv_money unchanged.
							String setInfo = JsonUtil.getString(result, getActivity());
							if (!TextUtils.isEmpty(setInfo)) {
								JSONObject obj = new JSONObject(setInfo);
								// getString throws if a key is missing. Because clientValue is
								// read first, a reply that lacks only the second key still sets
								// clientValue, but not authTJZmf or the text.
								clientValue=obj.getString("client.credit.value");
								authTJZmf=obj.getString("client.authTJZmf.open");
								tv_money.setText(clientValue);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		});
	
	}


	@Override
	public void onResume() {
		// Runs on every resume, so returning from another screen reloads the flags, list and user
		// info for a logged-in user. A logged-out user gets data only from initData.
		if (SpUtils.isLogin(getActivity())) {
			if(needAutoLogin){
				toLogin();
			}
			else{
				getDdLog();
				getUserInfo();
			}
		}
		super.onResume();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
	
	
@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_apply: //立即申请
			// Login is checked first; without it the state branches below are never reached.
			if(!SpUtils.isLogin(getActivity())){
				startActivity(LoginActivity.class);
				return;
			}
        	// In the 0/0/0 state the checks run in this order. The first one that fails shows a
        	// toast, opens the screen for it and returns, so the user meets one requirement per
        	// tap. Example: with getSm true and getHt false, the 请进行活体认证 toast shows and
        	// BillDetailActivity opens.
        	if(show_notice.equals("0")&&show_renew.equals("0")&&show_repay.equals("0")) {
				if (!SpUtils.getSm(getActivity())) {
					toast("请进行实名认证");
					startActivity(BillDetailActivity.class);
					return;
				}
                if (!SpUtils.getHt(getActivity())) {
                    toast("请进行活体认证");
                    startActivity(BillDetailActivity.class);
                    return;
                }
			// getRzState must equal exactly 2; any other value sends the user to
			// BillDetailActivity.
			if(SpUtils.getRzState(getActivity())!=2){
				toast("请进行运营商授权");
				startActivity(BillDetailActivity.class);
				return;
			}
			// Applies only when the settings returned authTJZmf "1"; with the default "0" this
			// check is skipped whatever getZmType returns.
			if(authTJZmf.equals("1")
					&&SpUtils.getZmType(getActivity())!=2
					){
				toast("请进行芝麻认证");
				startActivity(BillDetailActivity.class);
				return;
			}
			if(!SpUtils.getPerson(getActivity())){
				toast("请添加紧急联系人");
				startActivity(BillDetailActivity.class);
				return;
			}
			if(!SpUtils.getBank(getActivity())){
				toast("请添加银行卡");
				// A missing bank card opens BaseH5Activity with extra id 8 rather than
				// BillDetailActivity.
				Intent intent = new Intent(getActivity(), BaseH5Activity.class);
				intent.putExtra("id", 8);
				startActivity(intent);
				return;
			}
			if (!SpUtils.getPassState(getActivity())) {
				toast("请设置支付密码");
				startActivity(SetPassActivity.class);
				return;
			}
        	// Reached only when every check above has passed.
        	startActivity(ApplyMoneyActivity.class);
        	}
        	// In the 1/0/0 state the same button, which then reads 再次申请, asks the server to clear
        	// the earlier application. Any other state falls through to break.
        	if(show_notice.equals("1")&&show_renew.equals("0")&&show_repay.equals("0")){
				//清除用户之前申请
				clearState();
        	}
            break;
		case R.id.iv_next:
			startActivity(SbMessageActivity.class);
			break;
		case R.id.btn_applyZq : //展期申请
			// Both the 展期 and 散点 buttons need the oid that getDdLog stored; without it the tap is
			// ignored.
			if(TextUtils.isEmpty(oid))
				return;
			Intent zqIntent = new Intent(getActivity(), ApplyZqActivity.class);
			zqIntent.putExtra("oid", oid);
			startActivity(zqIntent);
			break ;
		case R.id.btn_sd : //散点申请
			if(TextUtils.isEmpty(oid))
				return;
			Intent sdIntent = new Intent(getActivity(), SdActivity.class);
			sdIntent.putExtra("oid", oid);
			startActivity(sdIntent);
			break ;


		default:
			break;
		}
	}
	/**
	 * 清除
	 */
	private void clearState() {
		// Sends instal.clearRent with the current oid. On a success code it resets all three flags
		// to "0" and shows the apply layout, so the next tap on btn_apply runs the full check
		// chain.
		BeanGetCode3 getCode3 = new BeanGetCode3();
		BeanPhone phone = new BeanPhone();
		BeanHead head = new BeanHead();
		head.uid = SpUtils.getUserId(getActivity());
		head.sessionkey = SpUtils.getkey(getActivity());
		head.uid= SpUtils.getUserId(getActivity());

		getCode3.cmd = "instal.clearRent";
		phone.oid = oid;
		getCode3.data = phone;
		getCode3.header = head;

		mOkHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
			private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

			@Override
			public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
				cookieStore.put(url, cookies);
				cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);// 设置想要 cookie
				// 的URL
				for (Cookie coo : cookies) {
					System.out.println("cookie Name:" + coo.name());
					System.out.println("cookie Path:" + coo.path());
				}
			}

			@Override
			public List<Cookie> loadForRequest(HttpUrl url) {
				List<Cookie> cookies = cookieStore.get(HttpUrl
						.parse(ConstantUtils.BASE_URL));
				if (cookies == null) {
					System.out.println("没加载到cookie");
				}
				return cookies != null ? cookies : new ArrayList<Cookie>();
			}

		}).build();
		RequestBody body;
		try {
			body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
					AndroidDes3Util.encode(new Gson().toJson(getCode3)));
		} catch (Exception e) {
			e.printStackTrace();
			body = null;
		}
		final Request request = new Request.Builder().url(ConstantUtils.BASE_URL).post(body).build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toast("网络不佳，请检查网络");
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) throws IOException {
				final String result = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
                         // Only the apply-state views are reset here. btn_sd and btn_applyZq keep
                         // their visibility, and in the 1/0/0 state both are already hidden.
                         if(JsonUtil.isCodeSuccess(result,getActivity())){
							 show_notice="0";
							 show_repay="0";
							 show_renew="0";
							 lv_log.setVisibility(View.GONE);
							 btn_apply.setVisibility(View.VISIBLE);
							 lin_block.setVisibility(View.VISIBLE);
							 btn_apply.setText("立即申请");  //申请车点评贷
						 }
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		});

	}

	private String getTime(){
		// Formats the current time as month-day and 24-hour hour:minute, using the China locale.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return format.format(curDate);
	}
	@Override
	public void destoryResouce() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the adapter reference when the fragment is destroyed; lv_log itself is not cleared
		// here.
		if (adapter2 != null) {
			adapter2 = null;
		}
	}

	private void onLoad() {
	}

}
