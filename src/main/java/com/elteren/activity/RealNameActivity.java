/*
 * Runs identity verification by scanning both sides of an ID card and submitting them. On start it
 * fetches a scan licence on a worker thread. Tapping the front or back image asks for camera
 * permission if needed and opens the scanner. The scanned bytes are shown and posted as a
 * multipart form to the upload endpoint, which returns a stored path; sideId, set by the tap,
 * decides which preview, path and uploaded flag the result fills. Submit needs both flags, posts
 * both paths in an encoded command and, on a parsed reply, opens the confirmation page; an
 * EventBus "smFinish" message closes this page.
 */
package com.elteren.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.barcarpro.BaseActivity;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanGetCode3;
import com.elteren.bean.BeanHead;
import com.elteren.bean.BeanIdCardInfo;
import com.elteren.bean.BeanPhone;
import com.elteren.utils.AndroidDes3Util;
import com.elteren.utils.ConstantUtils;
import com.elteren.utils.JsonUtil;
import com.elteren.utils.SpUtils;
import com.elteren.view.ShapeLoadingDialog;
import com.google.gson.Gson;
import com.jch.pro.R;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardlib.util.Util;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.megvii.licensemanager.Manager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 实名认证页面
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Device identifier from the scanning library's Util, passed to the licence request in
     * network().
     */
    private String uuid;
    /**
     * Request code for the runtime camera permission; onRequestPermissionsResult reacts only to
     * this code.
     */
    public static final int CAMERA_REQ_CODE = 10;
    /**
     * Request code for the scanner activity; onActivityResult ignores results under other codes.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    ImageView ivZm;
    ImageView ivFm;
    ImageView back;
    Button btn_up;
    TextView tvTitle;
    /**
     * Sent to the scanner as the "isvertical" extra; nothing in this page changes it.
     */
    boolean isVertical = true;//身份证扫描模式默认为竖版

    /**
     * Each flag is set only after the upload response yields a non-empty path for that side; the
     * submit button checks front first, then back.
     */
    private boolean frontUploaded = false;
    private boolean backUploaded = false;

    @Override
    public int setViewid() {
        return R.layout.activity_person_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Paired with the unregister in destroyResouce, so onEventMainThread receives events while
        // the page is alive.
        EventBus.getDefault().register(this);
        tvTitle = (TextView) getView(R.id.tv_title);
        ivZm = (ImageView) getView(R.id.iv_zm);
        ivFm = (ImageView) getView(R.id.iv_fm);
        back = (ImageView) getView(R.id.back);

        btn_up = (Button) getView(R.id.btn_up);

        ivZm.setOnClickListener(this);
        ivFm.setOnClickListener(this);
        back.setOnClickListener(this);
        btn_up.setOnClickListener(this);
        tvTitle.setText("实名认证");
        //1.取uuid
        uuid = Util.getUUIDString(RealNameActivity.this);
        //2.开启线程去链接网络授权，联网需要放在子线程执行,授权成功才可以进入身份证识别

        //调用网络授权登录方法

        network();
        // Created after network() starts; the licence callback never touches the dialog, while
        // both upload paths call show() on it.
        loadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void requestData() {

    }


    private ShapeLoadingDialog loadingDialog;

    @Override
    public void destroyResouce() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each AnyEventType posted; only the "smFinish"
     * message closes the page.
     */
    public void onEventMainThread(AnyEventType event) {
        if (event.getMess().equals("smFinish")) {
            finish();
        }
    }

    private void network() {
        /**
         * 联网需要在子线程执行,授权成功才可以进入身份证识别
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The quality licence manager is registered with the Manager before the network
                // fetch, then its cached licence is checked below.
                Manager manager = new Manager(RealNameActivity.this);
                IDCardQualityLicenseManager idCardQualityLicenseManager = new IDCardQualityLicenseManager(RealNameActivity.this);
                manager.registerLicenseManager(idCardQualityLicenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // Any positive value from checkCachedLicense() counts as authorised; zero or below
                // counts as failure.
                if (idCardQualityLicenseManager.checkCachedLicense() > 0) {
                    Log.i("tag", "授权成功");
                    UIAuthState(true);
                } else {
                    Log.i("tag", "授权失败");
                    UIAuthState(false);
                }
            }
        }).start();
    }

    /**
     * Hops back to the UI thread because network() reports from its worker thread; authState
     * itself does nothing with the result.
     */
    private void UIAuthState(final boolean isSuccess) {

        RealNameActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authState(isSuccess);
            }
        });

    }

    /**
     * 授权状态
     *
     * @param isSuccess
     */
    private void authState(boolean isSuccess) {

    }

    /**
     * Side remembered across the permission dialog so onRequestPermissionsResult can open the
     * scanner for the same side.
     */
    int mSide = 0;

    /**
     * Opens the scanner at once when the camera is already allowed or the OS is below Android 6,
     * where permissions are granted at install; otherwise it asks and returns, and
     * onRequestPermissionsResult continues.
     */
    private void requestCameraPerm(int side) {
        mSide = side;
        //动态申请相机权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(RealNameActivity.this, Manifest.permission.CAMERA);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(RealNameActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQ_CODE);
                return;
            }
        }
        enterNextPage(side);
    }

    /**
     * The scanner receives the side (0 front, 1 back, as passed by onClick) and the orientation
     * flag.
     */
    private void enterNextPage(int side) {
        Intent intent = new Intent(RealNameActivity.this, IDCardScanActivity.class);
        intent.putExtra("side", side);
        /**
         * isvertical(Boolean):
         *true:竖版（竖版正面，竖版反面）
         *false:横版（横版正面，横版反面）
         */
        intent.putExtra("isvertical", isVertical);
        // Its result comes back through onActivityResult under INTO_IDCARDSCAN_PAGE.
        startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_REQ_CODE) {
            // Only CAMERA is requested under this code, so grantResults[0] is its result; an
            // interrupted request gives empty arrays and counts as refused.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Util.showToast(RealNameActivity.this, "获取相机权限失败");
            } else {
                // Uses mSide because the side argument of requestCameraPerm is gone by the time
                // the permission dialog answers.
                enterNextPage(mSide);
            }
        }
    }


    IDCardAttr.IDCardSide mIDCardSide;

    /**
     * 扫描返回结果的方法，返回为 idcardImg对应的是身份证扫描后的byte流
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan (any result other than RESULT_OK) is ignored, leaving previews and
        // upload flags unchanged.
        if (requestCode == INTO_IDCARDSCAN_PAGE
                && resultCode == Activity.RESULT_OK) {
            //方向
            int side = data.getIntExtra("side", 0);
            // A "side" extra of 0 maps to front; any other value, or a missing extra defaulting to
            // 0, is handled by the same test.
            if (side == 0) {
                mIDCardSide = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;
            } else {
                mIDCardSide = IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
            }
            Log.i("tag", "2");
            // The same bytes are decoded for the preview and uploaded unchanged.
            byte[] idCardImg = data.getByteArrayExtra("idcardImg");
            Bitmap mBitmap = BitmapFactory.decodeByteArray(idCardImg, 0, idCardImg.length);
            // The preview and upload name are chosen by sideId from the tap, not by the side extra
            // read above.
            if (sideId == 0) {
                ivZm.setImageBitmap(mBitmap);
                upImage(idCardImg, "front_img_org.jpg");
            } else if (sideId == 1) {
                upImage(idCardImg, "back_img_org.jpg");
                ivFm.setImageBitmap(mBitmap);
            }

        }
    }

    /**
     * 0 or 1, set in onClick; read when the scan returns and again when the upload response
     * arrives to pick the path and flag to fill.
     */
    int sideId;
    /**
     * Server paths returned by upImage; sent as photo1 and photo2 in sendImageUrl and passed to
     * the next page as p1 and p2.
     */
    private String frontPath;
    private String backPath;

    /**
     * 上传图片到文件服务器
     */
    private void upImage(byte[] idCardImg, String name) {
        // The dialog stays up until a callback dismisses it, on failure or on response.
        loadingDialog.show();
        OkHttpClient client = new OkHttpClient();

        // One form part named "file" carries the bytes under the given file name.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name,
                        RequestBody.create(MediaType.parse("image/png"), idCardImg)).build();

        Request request = new Request.Builder()
                .url(ConstantUtils.BASE_H5 + "/upload")
                .post(multipartBody)
                .build();
        // OkHttp runs these callbacks on a background thread, so each one posts its UI work
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                RealNameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(RealNameActivity.this, "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, off the main thread, and only the resulting string is
                // handed to the UI thread.
                final String result = response.body().string();
                RealNameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                            // getNoString extracts the stored path from the reply; a JSONException
                            // or any other exception is only logged, after the dialog is already
                            // dismissed.
                            String path = JsonUtil.getNoString(result, RealNameActivity.this);
                            // An empty path leaves the flag as it was, so a side not yet uploaded
                            // keeps submit blocked until it is scanned again.
                            if (!TextUtils.isEmpty(path)) {
                                if (sideId == 0) {
                                    frontPath = path;
                                    frontUploaded =true;
                                } else {
                                    backPath = path;
                                    backUploaded =true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private int type;//类型，0为正面，1为反面



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zm:
                requestCameraPerm(0);
                // sideId is assigned after requestCameraPerm returns; this still precedes the scan
                // result, which only arrives through a later callback.
                sideId = 0;
                type = 0;
                break;
            case R.id.iv_fm:
                sideId = 1;
                requestCameraPerm(1);
                type = 1;
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_up:
                // Front is checked before back, so with neither uploaded only the front prompt is
                // shown.
                if (!frontUploaded) {
                    toast("请扫描身份证正面上传");
                } else if (!backUploaded) {
                    toast("请扫描身份证背面上传");
                } else {
                    sendImageUrl();
                }
                break;
        }

    }

    /**
     * Parsed reply of sendImageUrl, passed on to the confirmation page as "info".
     */
    private BeanIdCardInfo cardInfo;


    /**
     * Builds a command envelope: a header with the stored user id and session key, cmd naming the
     * OCR call, and data holding both uploaded paths.
     */
    private void sendImageUrl() {
        loadingDialog.show();
        BeanGetCode3 beanGetCode = new BeanGetCode3();
        BeanPhone beanPhone = new BeanPhone();
        BeanHead beanHead = new BeanHead();
        beanHead.uid = SpUtils.getUserId(this);
        beanHead.sessionkey = SpUtils.getkey(this);
        beanHead.uid = SpUtils.getUserId(this);
        beanGetCode.cmd = "user.faceOCR_tianji";
        beanPhone.photo1 = frontPath;
        beanPhone.photo2 = backPath;
        beanGetCode.data = beanPhone;
        beanGetCode.header = beanHead;
        // A new client with its own cookie map is built on each submit, so cookies saved during
        // one submit are not seen by the next.
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Cookies are filed under the request URL and also under BASE_URL;
                        // loadForRequest reads only the BASE_URL entry, so every request through
                        // this client gets the last cookies saved, whatever its URL.
                        cookieStore.put(url, cookies);
                        cookieStore.put(HttpUrl.parse(ConstantUtils.BASE_URL), cookies);

                        for (Cookie cookie : cookies) {
                            System.out.println("cookie Name:" + cookie.name());
                            System.out.println("cookie Path:" + cookie.path());
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(HttpUrl.parse(ConstantUtils.BASE_URL));
                        if (cookies == null) {
                            System.out.println("没加载到cookie");
                        }
                        // An empty list rather than null is returned when nothing was stored, as
                        // OkHttp's CookieJar expects a list.
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
        RequestBody body;
        try {
            // The JSON form of the envelope goes through AndroidDes3Util.encode before posting; if
            // that throws, the exception is logged and body stays null.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    AndroidDes3Util.encode(new Gson().toJson(beanGetCode)));
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }
        final Request request = new Request.Builder()
                .url(ConstantUtils.BASE_URL)
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RealNameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        toast("网络不佳，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                RealNameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                            // A null result from getJsonSource ends the handler with no message;
                            // the dialog was already dismissed above.
                            cardInfo = JsonUtil.getJsonSource(result, RealNameActivity.this, BeanIdCardInfo.class);
                            if (cardInfo == null) {
                                return;
                            }
                            toast("身份信息提交成功");
                            // This page is not finished here; it stays open beneath
                            // MessSureActivity until an "smFinish" event arrives.
                            Intent intent = new Intent(RealNameActivity.this, MessSureActivity.class);
                            intent.putExtra("info", cardInfo);
                            intent.putExtra("p1", frontPath);
                            intent.putExtra("p2", backPath);
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Client of the most recent submit; replaced on each call to sendImageUrl.
     */
    OkHttpClient mOkHttpClient;
}
