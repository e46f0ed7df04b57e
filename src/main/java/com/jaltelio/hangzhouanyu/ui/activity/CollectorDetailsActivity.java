/*
 * Shows one collector's profile and the evaluations left for that collector. onCreate binds the
 * views, and initEvent reads the "collectorID" extra and attaches an empty adapter. getPost then
 * posts that id as "userid" on the Pool thread, parses the reply with Gson and fills the header
 * views and the list on the UI thread. A network or parse failure ends in a timeout toast.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.CollectorDetailsBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.ui.adapter.EvaluationGoodsAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;
import com.jaltelio.hangzhouanyu.ui.view.RatingBar;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

public class CollectorDetailsActivity extends Activity {

    /**
     * Replaced with a new builder on every request in getPost.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private Pool pool;
    private Okhttputils okhttputils;
    private String result;
    /**
     * Read from the "collectorID" intent extra in initEvent and sent as "userid"; onCreate calls
     * initEvent before getPost, so it is set in time.
     */
    private String collectorID;
    private EvaluationGoodsAdapter goodsAdapter;

    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.user_img)
    private ImageView user_img;
    @BindView(com.jaltelio.hangzhouanyu.R.id.username_tv)
    private TextView username_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.star_rtating)
    private RatingBar star_rtating;
    @BindView(com.jaltelio.hangzhouanyu.R.id.name_phone_tv)
    private TextView name_phone_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.name_adrese_tv)
    private TextView name_adrese_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.collector_lv)
    private ListView collector_lv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.nodata_tv)
    private TextView nodata_tv;

    private CustomProgress progress;
    private FormBody formBody;
    private CollectorDetailsBean detailsBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_collector_datails);
        pool = new Pool();
        okhttputils = new Okhttputils();
        // initEvent uses the bound views, so binding must happen first.
        BindUtil.BindUtil(this);
        initEvent();
        getPost();
    }


    private void initEvent() {
        collectorID = getIntent().getStringExtra("collectorID");
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_center_tv.setText("回收员详情");
        // The adapter stays empty until a successful reply hands it the evaluation list.
        goodsAdapter = new EvaluationGoodsAdapter(CollectorDetailsActivity.this);
        collector_lv.setAdapter(goodsAdapter);
    }


    private void getPost() {
        progress = new CustomProgress(CollectorDetailsActivity.this);
        progress.showPro("正在请求数据...", false);
        // A fresh builder for each request keeps the form to a single "userid" field.
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid", collectorID)
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取返回数据
                    result = okhttputils.Post(Interface.collectorDetailsPath, formBody);
                    Gson gson = new Gson();
                    detailsBean = gson.fromJson(result, CollectorDetailsBean.class);
                    LogUtils.e("返回的结果", result);
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // Status 0 shows the server message and leaves every profile view
                            // empty.
                            if (detailsBean.getStatus() == 0) {
                                Toast.makeText(CollectorDetailsActivity.this, detailsBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The avatar URL is Interface.ImagePath followed by the returned
                                // image path, loaded into user_img as a circle.
                                String imagUrl = Interface.ImagePath + detailsBean.getData().getImgpath().toString();
                                GlideManager.glideLoaderCircle(CollectorDetailsActivity.this,
                                        imagUrl,
                                        user_img);
                                //回收员
                                username_tv.setText(detailsBean.getData().getUsername().toString());
                                //评价平均星级
                                star_rtating.setStar((float) detailsBean.getData().getAvg_score());
                                // The stars only show the average score and do not take touches.
                                star_rtating.setClickable(false);
                                //电话和地址
                                name_phone_tv.setText(detailsBean.getData().getTel().toString());
                                name_adrese_tv.setText(detailsBean.getData().getAddress().toString());
                                // A total of 0 hides the list and shows the no-data text;
                                // otherwise the returned evaluation list goes to the adapter.
                                if (detailsBean.getTotal() == 0) {
                                    nodata_tv.setText("暂无数据");
                                    nodata_tv.setVisibility(View.VISIBLE);
                                    collector_lv.setVisibility(View.GONE);
                                } else {
                                    goodsAdapter.setDataChange(detailsBean.getData().getPinglist());
                                }
                            }

                        }
                    });
                    // Runs on the worker thread right after the UI task is posted, so the dialog
                    // may close before the views are filled.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    LogUtils.e("返回的结果", e.toString());
                    progress.dissPro();
                    //请求超时
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(CollectorDetailsActivity.this, "请求超时...", Toast.LENGTH_SHORT).show();

                        }
                    });
                }

            }
        });
    }


}
