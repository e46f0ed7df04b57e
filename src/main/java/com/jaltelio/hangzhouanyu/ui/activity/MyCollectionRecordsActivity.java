/*
 * Shows a paged list of the user's collection records for one waste category and lets the user
 * filter it by a date range. onCreate binds the views and creates the worker pool and HTTP helper.
 * initEvent then reads the user and area ids from the "userInfo" preferences and the category from
 * the intent, and makes the first request. getPost posts the filter fields with the page number on
 * the pool, parses the JSON into MyCollectionRecordsBean, and updates the list on the UI thread.
 * Query, pull-to-refresh and load-more each reset or advance the shared page counter before
 * calling getPost, because getPost reads it when it builds the body.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.MyCollectionRecordsBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.adapter.CollectAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;
import com.jaltelio.hangzhouanyu.ui.view.DateTimePickDialogUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * 我的 收集 - 回收记录
 */
@SuppressLint("WrongConstant")
public class MyCollectionRecordsActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * onCreate calls BindUtil.BindUtil(this) after setContentView and before initEvent, and
     * initEvent uses these annotated views.
     */
    @BindView(R.id.back_img) private ImageView back_img;
    @BindView(com.jaltelio.hangzhouanyu.R.id.start_date_tv) private TextView  start_date_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.end_date_tv) private TextView  end_date_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.query_tv) private TextView query_tv;
    @BindView(R.id.title_center_tv) private TextView title_center_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.category_tv) private TextView category_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.refreshLayout) private BGARefreshLayout  mRefreshLayout;
    @BindView(com.jaltelio.hangzhouanyu.R.id.collect_data_lv) private ListView collect_data_lv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.nodata_tv) private TextView nodata_tv;
    private Pool pool;
    private Okhttputils okhttputils;
    private CustomProgress progress;
    private FormBody formBody;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private SharedPreferences readUserInfoSP;
    /**
     * userAddressID and userID default to empty strings when the preference is missing; addressID
     * is derived from userAddressID by Util.DivisionString; result keeps the last raw response
     * body; categoryNum picks the titles and decides whether getPost sends a request at all.
     */
    private String userAddressID, userID, result, categoryNum, addressID;
    private DateTimePickDialogUtil dateTimePicKDialog;
    /**
     * Total count reported by the last successful response; load-more compares it with the number
     * of records already held.
     */
    private int recordsSize = 0;
    /**
     * Records gathered across pages. It is cleared only when a page-0 response arrives with a
     * nonzero total, and it is handed to the adapter after each append.
     */
    private List<MyCollectionRecordsBean.DataBean> collectionRecordList = new ArrayList<>();
    private MyCollectionRecordsBean myCollectionRecordsBean ;
    private CollectAdapter collectAdapter;
    /**
     * Zero-based value sent as the Page field; query and refresh set it to 0, and load-more
     * increments it.
     */
    private int page = 0;
    private Handler mHandler = new Handler();
    /**
     * Both dates start empty, so the first request sends empty starttime and endtime; they change
     * only when a query passes the date check.
     */
    private String startTime = "";
    private String endTime = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_collection_records);
        BindUtil.BindUtil(this);
        pool = new Pool();
        okhttputils = new Okhttputils();
        initEvent();
    }

    private void initEvent() {
        readUserInfoSP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        userAddressID = readUserInfoSP.getString("userAddressID", "");
        userID = readUserInfoSP.getString("userID", "");
        addressID = Util.DivisionString(userAddressID);
        categoryNum = getIntent().getStringExtra("categoryNum");
        // categoryNum is compared without a null check, so the intent must carry this extra. "1"
        // sets only the centre title; "2" and every other value also set category_tv.
        if(categoryNum.equals("1")){
            title_center_tv.setText("厨余垃圾");
        }else if(categoryNum.equals("2")){
            category_tv.setText("可回收");
            title_center_tv.setText("可回收");
        }else {
            category_tv.setText("其他垃圾");
            title_center_tv.setText("其他垃圾");
        }
        back_img.setOnClickListener(this);
        start_date_tv.setOnClickListener(this);
        end_date_tv.setOnClickListener(this);
        query_tv.setOnClickListener(this);
        dateTimePicKDialog = new DateTimePickDialogUtil(this);
        collectAdapter = new CollectAdapter(this);
        collect_data_lv.setAdapter(collectAdapter);
        // The first request goes out here, before the refresh delegate and view holder are
        // attached.
        getPost();
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(holder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_img: // 返回
                finish();
                break;
            case com.jaltelio.hangzhouanyu.R.id.start_date_tv: // 开始时间
                dateTimePicKDialog.dateTimePicKDialog(start_date_tv);
                // 调动选择框
                break;
            case com.jaltelio.hangzhouanyu.R.id.end_date_tv: // 结束时间
                dateTimePicKDialog.dateTimePicKDialog(end_date_tv);
                // 调用时间空间
                break;
            case com.jaltelio.hangzhouanyu.R.id.query_tv: // 查询
                try {
                    // Any nonzero result from Util.compare_date cancels the query with a toast. If
                    // either text fails to parse, the exception is printed and the query still
                    // runs with the texts as they are.
                    int compare   = Util.compare_date(start_date_tv.getText().toString(), end_date_tv.getText().toString());
                    if(compare != 0){
                        Toast.makeText(this, "开始时间大于结束时间...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                 startTime = start_date_tv.getText().toString();
                 endTime = end_date_tv.getText().toString();
                 // A new filter starts again from page 0, so its response replaces the list
                 // instead of appending to it.
                 page = 0;
                getPost();
                break;
        }
    }

    private void getPost() {
        progress = new CustomProgress(this);
        progress.showPro("正在请求数据...",false);
        // 每次请求使用新的参数构建器，避免参数重复累加
        formBodyBuilder = new FormBody.Builder();
        // The body is built on the calling thread from the current userID, addressID, dates and
        // page, with whattype fixed at 0 and PageSize at 20.
        formBody = formBodyBuilder.add("userid",userID).add("whattype",  "0").add("whatareaid", addressID ).add("starttime",  startTime).add("endtime", endTime).add( "Page",String.valueOf(page)).add("PageSize", "20").build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only category "1" sends a request; for any other category the worker just
                    // dismisses the progress dialog and the list stays as it was.
                    if(categoryNum.equals("1")){
                        result = okhttputils.Post(Interface.MyShowPath, formBody);
                        Gson gson = new Gson();
                        myCollectionRecordsBean = gson.fromJson(result, MyCollectionRecordsBean.class);
                        LogUtils.e("手机记录",result);
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                // Status 1 means success. A total of 0 hides the list and shows
                                // the no-data text without clearing collectionRecordList.
                                // Otherwise page 0 replaces the list and later pages append: with
                                // a total of 45 and 20 per page, the list holds 20, then 40, then
                                // 45 records.
                                if(myCollectionRecordsBean.getStatus() == 1){
                                    recordsSize = myCollectionRecordsBean.getTotal();
                                    if(myCollectionRecordsBean.getTotal() == 0){
                                        mRefreshLayout.setVisibility(View.GONE);
                                        nodata_tv.setVisibility(View.VISIBLE);
                                        nodata_tv.setText("暂无数据");
                                    }else{
                                        if(page == 0){
                                            collectionRecordList.clear();
                                        }
                                        nodata_tv.setVisibility(View.GONE);
                                        mRefreshLayout.setVisibility(View.VISIBLE);
                                        collectionRecordList.addAll(myCollectionRecordsBean.getData());
                                        collectAdapter.setMyDataChange("4",collectionRecordList);
                                    }
                                }else{
                                    // Any other status shows the server's msg and swaps the list
                                    // for the failure text.
                                    Util.showToast(MyCollectionRecordsActivity.this,myCollectionRecordsBean.getMsg().toString());
                                    mRefreshLayout.setVisibility(View.GONE);
                                    nodata_tv.setVisibility(View.VISIBLE);
                                    nodata_tv.setText("数据请求失败...");
                                }
                            }
                        });
                    }
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(MyCollectionRecordsActivity.this,"请求超时...");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Refresh resets to page 0 at once. After a 1000 ms delay it stops the refresh animation
        // and reloads, so the response replaces the list.
        page = 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endRefreshing();
                getPost();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // More pages exist only while the reported total exceeds the records held. With a total of
        // 45 and 40 held, page goes from 1 to 2, the delayed request appends the last 5, and the
        // method returns true. Otherwise it shows a toast, ends loading at once and returns false.
        if(recordsSize > collectionRecordList.size()){
            page++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                    getPost();
                }
            }, 1000);
            return true;
        }else{
            Util.showToast(this,"没有更多了哦");
            mRefreshLayout.endLoadingMore();
            return false;
        }

    }

}
