/*
 * Submits a patrol report. scrapSubmit builds a form from the resident, the text, address and
 * image path, plus the stored user id. It posts the form on a Pool thread and hands the parsed
 * reply back to the main thread through mHandler. The registered CommView is the state shared by
 * both threads: register must run before scrapSubmit, and unRegister clears it so that late
 * replies are dropped.
 */
package com.jaltelio.hangzhouanyu.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.HomeDao;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;

import java.io.IOException;

import okhttp3.FormBody;

public class ScrapPresenterImpl implements ScrapPresenter {
    private CommView view;
    /**
     * Bound to the main looper, so the view callbacks run on the UI thread even though the request
     * runs on a pool thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void register(CommView view) {
        this.view = view;
    }

    @Override
    public void unRegister() {
        view = null;
    }

    @Override
    public void scrapSubmit(HomeDao homeDao, String content, String address, String imgPath, SharedPreferences sp) {
        // Dereferences view at once, so calling scrapSubmit before register, or after unRegister,
        // throws a NullPointerException.
        view.showLoading();
        //view是Activity
        final Context context = (Context) view;
        // Falls back to an empty username when there is no resident or no name, so the form always
        // gets a String.
        String username = homeDao != null && homeDao.getUsername() != null ? homeDao.getUsername() : "";
        // The form is built before the task is submitted, so the worker only reads a finished
        // body; the user id is an empty string when none is stored.
        final FormBody formBody = new FormBody.Builder()
                .add("userid", sp.getString("userID", ""))
                .add("username", username)
                .add("address", address)
                .add("content", content)
                .add("imgpath", imgPath)
                .build();
        new Pool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = new Okhttputils().Post(Interface.scrapPath, formBody);
                    LogUtils.e("巡检上报返回：", result);
                    // A malformed body throws JsonParseException, which the catch below handles
                    // the same way as a network error.
                    final PublicBean publicBean = new Gson().fromJson(result, PublicBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been unregistered while the request ran; returning
                            // here keeps a closed screen from being touched.
                            if (view == null) {
                                return;
                            }
                            view.dissmissLoading();
                            // Status 1 is success; any other status shows the server's msg as a
                            // toast after the loading is dismissed.
                            if (publicBean.getStatus() == 1) {
                                view.onSuccess();
                            } else {
                                Util.showToast(context, publicBean.getMsg());
                            }
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    // Both network and parse failures end here and show the same timeout toast.
                    LogUtils.e("巡检上报失败：", e.toString());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Same check as the success path, since the view can be cleared before
                            // this runs.
                            if (view == null) {
                                return;
                            }
                            view.dissmissLoading();
                            Util.showToast(context, "请求超时");
                        }
                    });
                }
            }
        });
    }
}
