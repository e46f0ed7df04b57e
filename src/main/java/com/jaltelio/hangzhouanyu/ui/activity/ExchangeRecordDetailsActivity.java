/*
 * Shows one points-exchange order and lets the user either confirm receipt or go on to evaluate
 * it. onCreate binds the views, initEvent reads the stored user id and the orderID extra and
 * creates the shared helpers, and getPost then fetches the order on a pool thread and fills the
 * views on the UI thread. The label that getPost puts on the evaluation button decides what a tap
 * does. The confirm-receipt label calls postResponse, which posts to the confirm endpoint; any
 * other label opens EvaluationEditorActivity. Request bodies, the raw reply and the parsed beans
 * are fields written on the worker thread and read by the UI-thread callback of the same request.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.jaltelio.hangzhouanyu.model.ExchangeDetailsBean;
import com.jaltelio.hangzhouanyu.model.PublicBean;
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
 * 类的作用：兑换记录的详情界面
 */
@SuppressLint("WrongConstant")
public class ExchangeRecordDetailsActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.back_img)
    private ImageView back_img;//返回按钮
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;//中间的标题
    @BindView(com.jaltelio.hangzhouanyu.R.id.goods_img)
    private ImageView goods_img;//商品的图片
    @BindView(com.jaltelio.hangzhouanyu.R.id.goods_name_tv)
    private TextView goods_name_tv;//商品名称
    @BindView(com.jaltelio.hangzhouanyu.R.id.goods_num_tv)
    private TextView goods_num_tv;//商品数量
    @BindView(com.jaltelio.hangzhouanyu.R.id.jifen_tv)
    private TextView jifen_tv;//兑换商品所需积分
    @BindView(com.jaltelio.hangzhouanyu.R.id.order_num_tv)
    private TextView order_num_tv;//订单号
    @BindView(com.jaltelio.hangzhouanyu.R.id.puttime_tv)
    private TextView puttime_tv;//订单创建时间
    @BindView(com.jaltelio.hangzhouanyu.R.id.sendtime_tv)
    private TextView sendtime_tv;//发货时间
    @BindView(com.jaltelio.hangzhouanyu.R.id.status_tv)
    private TextView status_tv;//订单状态
    @BindView(com.jaltelio.hangzhouanyu.R.id.consignee_tv)
    private TextView consignee_tv;//收货人姓名和电话
    @BindView(com.jaltelio.hangzhouanyu.R.id.consignee_address_tv)
    private TextView consignee_address_tv;//收货人地址
    @BindView(com.jaltelio.hangzhouanyu.R.id.evaluation_tv)
    private TextView evaluation_tv;//评价按钮

    /**
     * Rebuilt at the start of each request and read by that request's worker thread, so a later
     * request replaces it.
     */
    private FormBody formBody;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private Okhttputils okhttputils;
    private Gson gson;
    private Pool pool;
    /**
     * Holds the reply of the latest request, whichever endpoint it came from.
     */
    private String result;
    private ExchangeDetailsBean detailsBean;
    private String orderID;//订单id
    /**
     * Opened in initEvent; userID is the empty string when no userID entry is stored, and is sent
     * unchanged as the userid field when confirming receipt.
     */
    private SharedPreferences readUserInfoSP;
    private String userID;
    private PublicBean publicBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_exchange_record_details);
        // initEvent dereferences the annotated view fields, so this call must come after
        // setContentView and before initEvent.
        BindUtil.BindUtil(this);
        initEvent();
        // getPost uses orderID, progress and pool, which initEvent sets, so it has to run second.
        getPost();
    }

    /**
     * Shown at the start of each request and dismissed once the reply has been handled or the
     * request has failed.
     */
    private CustomProgress progress;

    private void initEvent() {
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        userID = readUserInfoSP.getString("userID", "");

        pool = new Pool();
        okhttputils = new Okhttputils();
        gson = new Gson();
        progress = new CustomProgress(ExchangeRecordDetailsActivity.this);

        back_img.setOnClickListener(this);
        // orderID comes only from the launching intent and is null when no orderID extra was
        // passed. With orderID 42 the title reads 兑换订单详情42.
        orderID = getIntent().getStringExtra("orderID");
        title_center_tv.setText("兑换订单详情" + orderID);
        evaluation_tv.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case com.jaltelio.hangzhouanyu.R.id.evaluation_tv://评价或者确认收货
                // The button label is the only order state kept here: getPost sets 确认收货 only for
                // flag 2. For a completed order (flag 3), a tap therefore leads to evaluation
                // rather than to a second confirmation.
                if (evaluation_tv.getText().toString().equals("确认收货")) {
                    postResponse();
                } else {
                    // Passes the order id as huiID and the goods name currently shown, which is
                    // filled in only after getPost has succeeded.
                    Intent intent = new Intent(ExchangeRecordDetailsActivity.this, EvaluationEditorActivity.class);
                    intent.putExtra("evaluation", "goods");
                    intent.putExtra("huiID", orderID);
                    intent.putExtra("huigoodsName", goods_name_tv.getText().toString());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getPost() {
        progress.showPro("正在请求数据...", false);
        // A FormBody.Builder keeps every field added to it, so each request starts from a fresh
        // builder. Reusing the old one would send duiorderid twice.
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder.add("duiorderid", orderID).build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Post returns the reply body directly, so it blocks until the server answers;
                    // this is why it runs on a pool thread.
                    result = okhttputils.Post(Interface.exchangeDetailsPath, formBody);
                    LogUtils.e("我的返回数据：", result);
                    detailsBean = gson.fromJson(result, ExchangeDetailsBean.class);
                    // TimerTask serves here only as a Runnable. runOnUiThread runs it on the main
                    // thread, where the views may be changed.
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // Status 1 means the lookup succeeded. Any other status shows the
                            // server's msg as a toast and leaves the views as they were.
                            if (detailsBean.getStatus() == 1) {
                                // Flag 1 is awaiting shipment, 2 is awaiting receipt (the button
                                // becomes confirm), and 3 is completed (the button evaluates). Any
                                // other flag leaves the status text and the button as the layout
                                // had them.
                                if (detailsBean.getData().get(0).getFlag() == 2) {
                                    evaluation_tv.setVisibility(View.VISIBLE);
                                    evaluation_tv.setText("确认收货");
                                    status_tv.setText("待收货");
                                } else if (detailsBean.getData().get(0).getFlag() == 1) {
                                    status_tv.setText("代发货");
                                    evaluation_tv.setVisibility(View.GONE);
                                } else if (detailsBean.getData().get(0).getFlag() == 3) {
                                    status_tv.setText("订单已完成");
                                    evaluation_tv.setVisibility(View.VISIBLE);
                                }
                                // Only the first element of data is read. Name and phone are
                                // joined by six spaces, so name A and phone 123 give 收件人：A
                                // 123.
                                consignee_tv.setText("收件人：" + detailsBean.getData().get(0).getShippingusername().toString() + "      " + detailsBean.getData().get(0).getTel().toString());
                                // The address and its detail are joined with no separator between
                                // them.
                                consignee_address_tv.setText("收货地址：" + detailsBean.getData().get(0).getShippingaddress().toString() + detailsBean.getData().get(0).getShippingaddressdetail().toString());
                                // The reply's image path is relative and is appended to
                                // Interface.ImagePath before Glide loads it into goods_img.
                                String path = Interface.ImagePath + detailsBean.getData().get(0).getImgpath().toString();
                                GlideManager.glideLoader(ExchangeRecordDetailsActivity.this, path, goods_img);
                                goods_name_tv.setText(detailsBean.getData().get(0).getPrdname().toString());
                                goods_num_tv.setText("数量：" + detailsBean.getData().get(0).getPrdnum());
                                jifen_tv.setText("积分：" + detailsBean.getData().get(0).getJifen());
                                order_num_tv.setText("订单号：" + detailsBean.getData().get(0).getId());
                                puttime_tv.setText("创建时间：" + detailsBean.getData().get(0).getPuttime().toString());
                                // A null sendtime means the order has not shipped, so a waiting
                                // message takes the place of a time.
                                if (detailsBean.getData().get(0).getSendtime() == null) {
                                    sendtime_tv.setText("发货时间：暂未发货，请再等等...");

                                } else {
                                    sendtime_tv.setText("发货时间：" + detailsBean.getData().get(0).getSendtime().toString());
                                }
                            } else {
                                Util.showToast(ExchangeRecordDetailsActivity.this, detailsBean.getMsg().toString());
                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    LogUtils.e("回收订单失败返回数据：", e.toString());
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(ExchangeRecordDetailsActivity.this, "请求超时...");
                        }
                    });
                }
            }
        });
    }

    /**
     * 确认收货
     */
    private void postResponse() {
        progress.showPro("正在请求数据...", false);

        formBodyBuilder = new FormBody.Builder();
        // Unlike the lookup, confirming receipt also sends the stored user id.
        formBody = formBodyBuilder.add("userid", userID)
                .add("duiorderid", orderID).build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.okOrderPath, formBody);
                    publicBean = gson.fromJson(result, PublicBean.class);
                    LogUtils.e("兑换订单数据返回：", result);
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // On success, sends the com.jaltelio.order broadcast and closes this
                            // screen. On failure, the screen stays open and shows the server's
                            // message.
                            if (publicBean.getStatus() == 1) {
                                // The broadcast carries no extras; only its action string
                                // identifies it to receivers.
                                Intent intent=new Intent("com.jaltelio.order");
                                sendBroadcast(intent);
                                finish();
                            } else {
                                Util.showToast(ExchangeRecordDetailsActivity.this, publicBean.getMsg().toString());
                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    LogUtils.e("兑换订单数据返回：", e.toString());
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(ExchangeRecordDetailsActivity.this, "请求超时...");
                        }
                    });
                }
            }
        });
    }
}
