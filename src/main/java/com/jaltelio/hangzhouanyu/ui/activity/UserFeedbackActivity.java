/*
 * Collects a contact phone number and a feedback text, then posts them with the stored user ID to
 * the feedback endpoint. onClick checks both fields, and postResponse builds a form and runs the
 * request on a Pool thread. The reply is parsed with Gson into PublicBean and reported on the UI
 * thread. The form, the raw result and the parsed bean live in fields shared by the click handler,
 * the worker task and the UI callbacks.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.PublicBean;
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
 * 个人中心--意见反馈页面
 */
@SuppressLint("WrongConstant")
public class UserFeedbackActivity extends Activity implements View.OnClickListener {

    /**
     * 控件
     */
    @BindView(R.id.back_img)
    private ImageView back_img;//返回键
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;//标题
    @BindView(com.jaltelio.hangzhouanyu.R.id.feedback_phone_et)
    private EditText feedback_phone_et;//联系电话
    @BindView(com.jaltelio.hangzhouanyu.R.id.feedback_context_et)
    private EditText feedback_context_et;//反馈内容
    @BindView(com.jaltelio.hangzhouanyu.R.id.feedback_but)
    private Button feedback_but;//提交按钮

    private Gson gson;
    /**
     * Raw response text, written by the worker thread and parsed right after.
     */
    private String result;//数据返回结果
    /**
     * Parsed reply, read inside the runOnUiThread task, which is posted only after the worker has
     * assigned it.
     */
    private PublicBean publicBean;

    /**
     * okhttp请求相关
     */
    private Okhttputils okhttputils;//okhttp工具类
    private Pool pool;//线程池
    private FormBody formBody;//post表单提交
    /**
     * Replaced with a new builder on each submit in postResponse.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();//请求参数添加

    private SharedPreferences readUserInfoSP;//读取本地用户信息文件
    /**
     * Empty string when the preferences hold no "userID"; even then it is sent as the "userid"
     * field.
     */
    private String userID;//读取用户信息

    private int page = 0;
    private CustomProgress progress;//自定义进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.user_feedback_activity);
        BindUtil.BindUtil(this);
        initView();
        initEvent();
    }

    private void initView() {

        // Same "userInfo" preferences file that WelcomeActivity reads for userID and userStatus.
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        userID = readUserInfoSP.getString("userID","");

        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(this);

        title_center_tv.setText("意见反馈");
    }

    private void initEvent() {
        back_img.setOnClickListener(this);
        feedback_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();//返回键
                break;

            case com.jaltelio.hangzhouanyu.R.id.feedback_but://提交按钮
                // Both checks trim the text, so whitespace-only input is rejected, yet the form
                // sends the untrimmed text.
                if (feedback_phone_et.getText().toString().trim().equals("")){
                    Util.showToast(this,"请填写联系方式...");
                    return;
                }
                if (feedback_context_et.getText().toString().trim().equals("")){
                    Util.showToast(this,"请填写意见或建议...");
                    return;
                }
                postResponse();//提交数据

                break;
        }
    }

    private void postResponse() {
        // A new dialog is made for each submit, replacing the one created in initView.
        progress = new CustomProgress(this);
        progress.showPro("正在请求数据...",false);

        // A fresh builder is needed because FormBody.Builder keeps appending name/value pairs;
        // reusing the old one would repeat the earlier submit's fields.
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid",userID)//用户ID
                .add("phone",feedback_phone_et.getText().toString())//联系方式
                .add("content",feedback_context_et.getText().toString())//内容
                .build();

        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call; running it on the pool keeps it off the UI thread.
                    result = okhttputils.Post(Interface.FeedbackPath,formBody);
                    LogUtils.e("用户反馈数据返回：",result);
                    publicBean = gson.fromJson(result,PublicBean.class);
                    // TimerTask serves only as a Runnable here; runOnUiThread queues it so the
                    // views can be touched safely from the main thread.
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // Status 1 clears both fields and confirms success; any other status
                            // shows the server's msg as the toast.
                            if (publicBean.getStatus() == 1){//提交数据成功
                                feedback_phone_et.setText("");
                                feedback_context_et.setText("");
                                Util.showToast(UserFeedbackActivity.this,"提交成功...");
                            }else Util.showToast(UserFeedbackActivity.this,publicBean.getMsg().toString());
                        }
                    });
                    // Runs on the worker thread right after the UI task is posted, so the dialog
                    // may close before the toast appears.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(UserFeedbackActivity.this,"请求超时...");
                        }
                    });
                }
            }
        });
    }
}
