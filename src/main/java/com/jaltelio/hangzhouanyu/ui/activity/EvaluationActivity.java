/*
 * Shows the user's own evaluations as a paged list inside a BGARefreshLayout with pull-to-refresh
 * and load-more. getPost posts userid, Page and PageSize 20 on a Pool worker and parses the reply
 * into EvaluationBean. On the UI thread, page 0 replaces dataBeanList and later pages are appended
 * to it; the adapter always receives the whole accumulated list. The server's total, kept in
 * dataSize, decides whether load-more asks for another page. Both refresh gestures wait 1000 ms on
 * mHandler, close the animation and then call getPost with the updated page.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.EvaluationBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.adapter.EvaluationAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * 我的评价
 */

@SuppressLint("WrongConstant")
public class EvaluationActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    //初始化View,接口，参数集
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    /*
    *
    * 下拉上拉刷新R.id.refreshLayout
    * */
    @BindView(com.jaltelio.hangzhouanyu.R.id.refreshLayout)
    private BGARefreshLayout mRefreshLayout;
    /**
     * Created with the activity on the main thread, so its delayed callbacks run on the main
     * looper and may touch views.
     */
    private Handler mHandler = new Handler();/*下拉上拉刷新句柄*/
    private String result;
    private Gson gson;
    private EvaluationBean evaluationBean;
    private Okhttputils okhttputils;
    private Pool pool;
    private CustomProgress progress;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private String userID;
    private SharedPreferences readUserInfoSP;
    @BindView(com.jaltelio.hangzhouanyu.R.id.evaluation_lv)
    private ListView evaluation_lv;
    /**
     * Zero-based page index. Load-more increments it and pull-down resets it to 0.
     */
    private int page = 0;/*首次默认显示的数字*/
    private EvaluationAdapter evaluationAdapter;
    @BindView(com.jaltelio.hangzhouanyu.R.id.nodata_tv)
    private TextView nodata_tv;
    /**
     * Holds every page fetched so far; it is cleared only when a page-0 response arrives.
     */
    private List<EvaluationBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Server-reported total from the last response, compared against dataBeanList.size() to allow
     * load-more.
     */
    private int dataSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activty_evaluation);
        //治具绑定
        BindUtil.BindUtil(this);
        //初始化方法
        initEvent();
        //开始请求
        getPost();
    }

    private void initEvent() {
//       读取SharePreferences保存的用户数据
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        // A missing "userID" is sent as an empty string.
        userID = readUserInfoSP.getString("userID", "");
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        // getPost replaces this dialog with a new one on every request.
        progress = new CustomProgress(this);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭窗体
                finish();
            }
        });
//        设置标题
        title_center_tv.setText("我的评价");
        evaluationAdapter = new EvaluationAdapter(this);
        evaluation_lv.setAdapter(evaluationAdapter);
        // Routes the begin-refreshing and begin-loading-more callbacks to this activity.
        mRefreshLayout.setDelegate(this);
        /*
        *
        * 设置下拉刷新
        * */
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

    }


    /*
    *
    * 拼接参数开始请求
    * */
    private void getPost() {
//        提示提示框
        progress = new CustomProgress(this);
        progress.showPro("正在请求数据...", false);

        // 每次请求使用新的Builder，避免参数重复累加
        formBodyBuilder = new FormBody.Builder();
        // For example, with page 2 the form is userid, Page "2" and PageSize "20".
        formBody = formBodyBuilder.add("userid", userID)
                .add("Page", String.valueOf(page))
                .add("PageSize", "20")
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.EvaluationPath, formBody);
                    LogUtils.e("评论数据返回：", result);
                    evaluationBean = gson.fromJson(result, EvaluationBean.class);
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
//                        获取数据返回的数量
                            dataSize = evaluationBean.getTotal();
                            if (evaluationBean.getStatus() == 1) {
                                // A total of 0 hides the whole refresh layout, not only the list.
                                if (evaluationBean.getTotal() == 0) {
                                    mRefreshLayout.setVisibility(View.GONE);
                                    nodata_tv.setVisibility(View.VISIBLE);
                                    nodata_tv.setText("暂无数据");
                                } else {
                                    // Clearing on page 0 makes a pull-down replace the list
                                    // instead of duplicating it. With a total of 45, pages 0 and 1
                                    // give 40 rows, page 2 adds 5, and then 45 is no longer
                                    // greater than 45.
                                    if (page == 0) {
                                        dataBeanList.clear();
                                    }
//                                    添加数据到集合
                                    dataBeanList.addAll(evaluationBean.getData());
                                    nodata_tv.setVisibility(View.GONE);
                                    mRefreshLayout.setVisibility(View.VISIBLE);
                                    // The adapter always receives the full accumulated list, not
                                    // just the new page.
                                    evaluationAdapter.setDataChange(dataBeanList);
                                }
                            } else {
                                // On a non-1 status the server's msg is shown and the list area is
                                // replaced by the failure text.
                                Util.showToast(EvaluationActivity.this, evaluationBean.getMsg().toString());
                                mRefreshLayout.setVisibility(View.GONE);
                                nodata_tv.setVisibility(View.VISIBLE);
                                nodata_tv.setText("数据请求失败...");
                            }
                        }
                    });

                    // Called on the worker thread, so it can run before the posted UI block has
                    // applied the data.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(EvaluationActivity.this, "请求超时...");
                        }
                    });
                }
            }
        });
    }

    /*
    *
    * 下拉刷新
    * */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reset before the delay, so the request that follows asks for the first page.
        page = 0;
        // The animation ends first, then getPost starts; the data arrives later, when the network
        // reply returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endRefreshing();
                getPost();
            }
        }, 1000);
    }

    /*
    *
    * 上拉触发
    * */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Another page is requested only while the server total is larger than the number of rows
        // held.
        if (dataSize > dataBeanList.size()) {
            page++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                    getPost();
                }
            }, 1000);
            // True tells the layout that loading continues; the false branch ends the footer at
            // once and shows "没有更多了哦".
            return true;
        } else {
            Util.showToast(this, "没有更多了哦");
            mRefreshLayout.endLoadingMore();
            return false;
        }
    }
}
