/*
 * Form for rating and commenting on an order. It reads the user's id, name and avatar from
 * preferences and the order, goods and optional collector details from intent extras, then shows
 * them. The custom RatingBar listener keeps the chosen stars in xinJi. The OK button checks that
 * the text is not blank and that the rating is not zero, then getPost submits the form to
 * Interface.evaluationOrderPath on a Pool worker. Only a status-1 reply leads to successData,
 * which broadcasts "com.jaltelio.recyclingOrder" with the order id and closes the screen.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;
import com.jaltelio.hangzhouanyu.ui.view.RatingBar;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * 回收评价编辑
 */

@SuppressLint("WrongConstant")
public class EvaluationEditorActivity extends Activity implements View.OnClickListener {
    /*
    *
    * 引用控件
    * */
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.huishouyuan_tv)
    private TextView huishouyuan_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.goods_img)
    private ImageView goods_img;
    @BindView(com.jaltelio.hangzhouanyu.R.id.goods_name_tv)
    private TextView goods_name_tv;/*产品名称*/
    @BindView(com.jaltelio.hangzhouanyu.R.id.context_ed)
    private EditText context_ed;
    @BindView(com.jaltelio.hangzhouanyu.R.id.star)
    private RatingBar star;/*当前星级*/
    @BindView(com.jaltelio.hangzhouanyu.R.id.ok_tv)
    private TextView ok_tv;
    /**
     * The three collector fields start as empty strings, so the label and the caijiuserid and
     * caijiuser form fields carry "" when the "collector" branch does not fill them.
     */
    private String caijiID = "", caijiName = "", huishouPhone = "", caijiGoods, caijiGoodsImg, orderID, pingType;
    /*
    *
    * 声明参数
    * */
    private Pool pool;
    private Gson gson;
    private String result;
    private Okhttputils okhttputils;
    private CustomProgress progress;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private SharedPreferences readUserInfoSP;
    private String userID, userName, userImg;
    private FormBody formBody;
    private PublicBean publicBean;
    /**
     * Starts at 5.0, so the form can be submitted without touching the stars; the rating listener
     * overwrites it.
     */
    private float xinJi = 5.0f;
    /**
     * First character of the rating's text, filled on submit and sent as "score".
     */
    private String starStr = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_evaluation_goods);
        //初始化各种对象
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(this);
        //治具绑定
        BindUtil.BindUtil(this);
        //实例化各种方法
        initEvent();
    }

    /*
    *
    * 实例化各种方法，控件
    * */
    private void initEvent() {
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        userID = readUserInfoSP.getString("userID", "");
        userName = readUserInfoSP.getString("userName", "");
        // Each value defaults to an empty string when the key is missing, and all three are sent
        // with the evaluation.
        userImg = readUserInfoSP.getString("userHeaderImg", "");
        // The "evaluation" extra is required. Every type names the order and the goods; only
        // "collector" also fills the collector fields, which stay empty for "goods".
        pingType = getIntent().getStringExtra("evaluation");
        orderID = getIntent().getStringExtra("huiID");
        caijiGoods = getIntent().getStringExtra("huigoodsName");
        /*
        *
        * 如果是回收内容的评价，则为以下
        * */
        if (pingType.equals("collector")) {
            // The goods image URL (imgUrl) is also read only in this branch, so caijiGoodsImg
            // stays null for other types.
            caijiID = getIntent().getStringExtra("huishouID");
            caijiName = getIntent().getStringExtra("huishouName");
            huishouPhone = getIntent().getStringExtra("huishouPhone");
            caijiGoodsImg = getIntent().getStringExtra("imgUrl");
        }
        back_img.setOnClickListener(this);
        title_center_tv.setText("评价");
        GlideManager.glideLoader(this, caijiGoodsImg, goods_img);
        goods_name_tv.setText(caijiGoods);
        // Name and phone are joined with no separator, for example "收集员   " followed by the name
        // and then the number.
        huishouyuan_tv.setText("收集员   " + caijiName + huishouPhone);
        ok_tv.setOnClickListener(this);
//        设置星级点击监听事件
        star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Keeps the latest rating so the click handler can both validate it and send it.
                xinJi = RatingCount;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button ID comes from com.jaltelio.anyuhuiyuan.R and the OK button ID from
        // com.jaltelio.hangzhouanyu.R.
        int id = view.getId();
        if (id == R.id.back_img) {
            finish();
        } else if (id == com.jaltelio.hangzhouanyu.R.id.ok_tv) {
            // Trimming rejects text made only of spaces. A rating of 0 is rejected next.
            if (context_ed.getText().toString().trim().equals("")) {
                Util.showToast(this, "请填写评价内容...");
            } else if (xinJi == 0) {
                Util.showToast(this, "请选择要进行评论的星级...");
            } else {
//                开始请求
//                执行接口的POST请求
                starStr = String.valueOf(xinJi).substring(0, 1);
                getPost();
            }
        }
    }


    /*
    *
    * 调用公共接口，如果调用接口成功，则发送成功广播并调用success方法关闭当前窗户
    * */
    private void getPost() {
//        提示提示框
        progress.showPro("正在提交数据...", false);
//        执行POST回收订单操作
        // 每次提交使用新的Builder，避免参数重复累加
        formBodyBuilder = new FormBody.Builder();
        // The content is sent untrimmed even though the check above used the trimmed text.
        formBody = formBodyBuilder.add("userid", userID)
                .add("username", userName)
                .add("imgpath", userImg)
                .add("orderid", orderID)
                .add("caijiuserid", caijiID)
                .add("score", starStr)
                .add("content", context_ed.getText().toString())
                .add("caijiuser", caijiName)
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.evaluationOrderPath, formBody);
                    // Parsed on the worker thread; the UI block below reads publicBean after it
                    // has been set.
                    publicBean = gson.fromJson(result, PublicBean.class);
                    LogUtils.e("回收订单返回数据：" + userID, result);
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
//                                判断返回的数据是否成功
                            if (publicBean.getStatus() == 1) {
//                                提示成功
                                Util.showToast(EvaluationEditorActivity.this, "订单评价成功...");
//                                发送成功广播,关闭当前窗口
                                successData();
                            } else {
                                Util.showToast(EvaluationEditorActivity.this, publicBean.getMsg().toString());
                            }
                        }
                    });
                    // Dismissed on the worker thread straight after posting the UI block.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    LogUtils.e("回收订单失败返回数据：", e.toString());
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(EvaluationEditorActivity.this, "请求超时...");
                        }
                    });
                }
            }
        });
    }


    /*
    *
    * 通过广播发送成功的数据,并且关闭当前窗口
    * */
    private void successData() {
//        发送广播
        Intent intent = new Intent("com.jaltelio.recyclingOrder");
        intent.putExtra("huishouID", orderID);
        sendBroadcast(intent);
        // Called after the broadcast is sent, so the screen closes only once listeners have been
        // notified.
        finish();
    }

}
