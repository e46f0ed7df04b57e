/*
 * Asks whether to update and, on the positive button, downloads the APK at Interface.updateAPK
 * into the app's external files directory on a Pool thread, then hands it to the system package
 * installer. downloadApk shows a non-cancelable horizontal ProgressDialog before it submits the
 * work. The worker never touches views itself: each progress change, the final dismiss-and-install
 * and the failure toast are posted through mHandler to the main looper.
 */
package com.jaltelio.hangzhouanyu.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//版本更新：询问、下载apk、安装
public class UpdateManager {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public void checkUpdateInfo() {
        new AlertDialog.Builder(mContext)
                .setTitle("版本更新")
                .setMessage("发现新版本，是否更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void downloadApk() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        final String url = Interface.updateAPK;
        // Named after the URL's last path segment, e.g. a URL ending in /dl/v2.apk saves as
        // v2.apk, overwriting any earlier file of that name.
        final File apk = new File(mContext.getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
        new Pool().submit(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).build();
                try (Response response = new OkHttpClient().newCall(request).execute();
                     InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(apk)) {
                    // Checked after the output stream is opened, so an error status still creates
                    // or empties the file before the IOException reaches the failure branch.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // This is -1 when the server sends no length; the total > 0 test below then
                    // keeps progress at 0 throughout.
                    long total = response.body().contentLength();
                    long done = 0;
                    int shown = 0;
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Whole percent in long arithmetic, e.g. 409600 of 819200 bytes gives 50.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the whole percent changes, so at most about 100 updates
                        // reach the main thread rather than one per 8 KB read.
                        if (progress == shown) {
                            continue;
                        }
                        shown = progress;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(progress);
                            }
                        });
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            installApk(apk);
                        }
                    });
                } catch (final IOException e) {
                    LogUtils.e("下载更新失败：", e.toString());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Util.showToast(mContext, "下载失败");
                        }
                    });
                }
            }
        });
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider whose paths cover the external files directory,
        // or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.jaltelio.hangzhouanyu.fileProvider", apk),
                "application/vnd.android.package-archive");
        // Lets the installer open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
