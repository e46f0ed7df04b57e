/*
 * Fetches the signed-in user's QR code image from the server and shows it, or shows placeholder
 * text when there is none. onCreate binds the views. initEvent then reads userID from the
 * "userInfo" preferences and creates the pool, parser, HTTP helper and progress dialog.
 * postResponse posts the user id on the pool, parses the reply into QrCodeBean and updates the
 * views on the UI thread. initEvent must run before postResponse, which uses every object it
 * creates.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.QrCodeBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * 我的二维码界面
 */
@SuppressLint("WrongConstant")
public class MyQrCodeActivity extends Activity{
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.my_code_img)
    private ImageView my_code_img;
    @BindView(com.jaltelio.hangzhouanyu.R.id.erweima_tv)
    private TextView erweima_tv;
    private FormBody formBody;
    private Pool pool;
    private Gson gson;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private SharedPreferences readUserInfoSP;
    private Okhttputils okhttputils;
    /**
     * userID defaults to an empty string when the preference is missing and is sent as is; result
     * keeps the last raw response body.
     */
    private String result, userID;
    private CustomProgress progress;
    private int page = 0;
    private QrCodeBean qrCodeBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_my_qrcode);
        BindUtil.BindUtil(this);
        initEvent();
        postResponse();
    }

    private void initEvent() {
        readUserInfoSP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        userID = readUserInfoSP.getString("userID", "");
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(this);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_center_tv.setText("二维码");
    }

    private void postResponse() {
        progress.showPro("正在请求数据...", false);
        // Each call builds a new body that holds only the userid field.
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder.add("userid", userID).build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.ErWeiMaPath,formBody);
                    LogUtils.e("用户反馈数据返回：",result);
                    qrCodeBean = gson.fromJson(result, QrCodeBean.class);
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // Status 1 with an empty userimgpath shows the no-code text and hides
                            // the image. A non-empty path is appended to Interface.ImagePath to
                            // form the URL that Glide loads; for example, a path of codes/7.png
                            // gives ImagePath followed by codes/7.png.
                            if (qrCodeBean.getStatus() == 1) {
                                if(qrCodeBean.getData().getUserimgpath().toString().equals("")){
                                    erweima_tv.setText("暂无二维码");
                                    my_code_img.setVisibility(View.GONE);
                                }else{
                                    erweima_tv.setText("我的二维码");
                                    my_code_img.setVisibility(View.VISIBLE);
                                    String imageUrl = Interface.ImagePath + qrCodeBean.getData().getUserimgpath().toString();
                                    GlideManager.glideLoader(MyQrCodeActivity.this,imageUrl,my_code_img);
                                }
                            } else {
                                // Any other status hides the image and shows the server's msg in a
                                // toast.
                                erweima_tv.setText("暂无二维码");
                                my_code_img.setVisibility(View.GONE);
                                Util.showToast(MyQrCodeActivity.this, qrCodeBean.getMsg().toString());
                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(MyQrCodeActivity.this,"请求超时...");
                        }
                    });
                }
            }
        });
    }
}
