/*
 * Downloads an APK from the URL given at construction and hands it to the package installer.
 * showDownloadDialog shows a dialog that cannot be cancelled, wrapped around a horizontal
 * ProgressBar, then starts an asynchronous OkHttp request. The response callback streams the body
 * into update.apk in the app's external files directory and moves the bar as bytes arrive. Both
 * the failure path and the response path end in done, which switches to the main thread, dismisses
 * the dialog, and then either toasts a failure or starts the install intent.
 */
package com.elteren.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包到应用自己的目录，显示进度，下完调起安装
 */
public class UpdateManager {
    private Context mContext;
    private String mUrl;
    private AlertDialog mDialog;
    private ProgressBar mProgress;

    public UpdateManager(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public void showDownloadDialog() {
        mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // Converts 20dp to pixels; at density 3 this gives 60px of padding.
        int padding = (int) (20 * mContext.getResources().getDisplayMetrics().density);
        mProgress.setPadding(padding, padding, padding, padding);
        // Back cannot close the dialog while the download runs; only done dismisses it.
        mDialog = new AlertDialog.Builder(mContext).setTitle("正在下载").setView(mProgress).setCancelable(false).create();
        mDialog.show();
        new OkHttpClient().newCall(new Request.Builder().url(mUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The file name is fixed, and FileOutputStream truncates by default, so each
                // download overwrites the previous file.
                File file = new File(mContext.getExternalFilesDir(null), "update.apk");
                // try-with-resources closes both the body and the file stream, even when a read or
                // write throws.
                try (ResponseBody body = response.body(); OutputStream out = new FileOutputStream(file)) {
                    long total = body.contentLength(), sum = 0;
                    InputStream in = body.byteStream();
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        // contentLength is -1 when the server sends no length, and then the bar
                        // stays where it is. For example, 2,500,000 of 10,000,000 bytes gives 25.
                        if (total > 0) {
                            mProgress.setProgress((int) (sum * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    file = null;
                }
                // A non-successful status still streams its body into the file, but done receives
                // null, so only the failure toast appears.
                done(response.isSuccessful() ? file : null);
            }
        });
    }

    private void done(final File file) {
        // OkHttp calls back on its worker thread, so the dialog, toast and activity work are
        // posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
                if (file == null) {
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                // 7.0 起须经 FileProvider 交出文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority must match a FileProvider declared for this package; otherwise
                    // getUriForFile throws IllegalArgumentException.
                    uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // Needed when mContext is not an Activity, because starting an activity from
                // another kind of context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
