/*
 * Shows a paged list of collection records for one of three waste categories, picked by the
 * "categoryNum" intent extra, over a chosen date range. initEvent reads the stored address id,
 * sets the titles and adapter, fills the date fields with the last seven days and sends the first
 * request. getPost builds a form from the shared fields addressID, startTime, endTime and page,
 * posts it on the Pool thread, parses the JSON with Gson and updates the list on the UI thread.
 * The query button, pull-down refresh and load-more each set page (and the query button the dates)
 * before calling getPost, so those fields must be set first. Rows build up across pages in one
 * list per category, and a page-0 reply clears that list.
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
import com.jaltelio.hangzhouanyu.model.CollectionKeHuiShouBean;
import com.jaltelio.hangzhouanyu.model.CollectionRecordsBean;
import com.jaltelio.hangzhouanyu.model.OtherRubbishShowBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.DateUtil;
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

@SuppressLint("WrongConstant")
public class CollectionRecordsActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Replaced with a new builder on every call to getPost, so fields from an earlier request are
     * never carried into the next form.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private Pool pool;
    private Okhttputils okhttputils;
    private String result;
    /**
     * Zero-based page index sent as "Page". It is reset to 0 by pull-down refresh and by a new
     * query, and raised by load-more.
     */
    private int page = 0;
    /**
     * Date strings copied from the date fields at start-up and on query; refresh and load-more
     * reuse them, so a date picked without pressing query is not sent.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Server-reported total for category 1; load-more compares it with recordsItemBean.size() to
     * decide whether another page exists. keHuiShouSize and otherSize below play the same part for
     * the other two categories.
     */
    private int recordsSize = 0;
    private Handler mHandler;
    /**
     * "1" and "2" select two categories and any other value selects the third; the same value
     * picks the endpoint, the bean type and the adapter method in getPost.
     */
    private String categoryNum;
    /**
     * Rows gathered over all loaded pages for category 1; only the list that matches categoryNum
     * is ever filled.
     */
    private List<CollectionRecordsBean.DataBean> recordsItemBean = new ArrayList<>();
    private int keHuiShouSize = 0;
    private List<CollectionKeHuiShouBean.DataBean> keHuiShouItemBean = new ArrayList<>();
    private int otherSize = 0;
    private List<OtherRubbishShowBean.DataBean> otherItemBean = new ArrayList<>();

    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.category_tv)
    private TextView category_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.start_date_tv)
    private TextView start_date_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.end_date_tv)
    private TextView end_date_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.query_tv)
    private TextView query_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.collect_data_lv)
    private ListView collect_data_lv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.nodata_tv)
    private TextView nodata_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    private CustomProgress progress;
    private DateTimePickDialogUtil dateTimePicKDialog;
    private FormBody formBody;
    private CollectAdapter collectAdapter;
    private String addressID;
    private CollectionRecordsBean recordsBean;
    private OtherRubbishShowBean otherRubbishShowBean;
    private CollectionKeHuiShouBean keHuiShouBean;
    private String userAddressID;
    private SharedPreferences readUserInfoSP;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_collection_records);
        // initEvent reads the @BindView fields, so this call must come before it.
        BindUtil.BindUtil(this);
        pool = new Pool();
        okhttputils = new Okhttputils();
        // Created in onCreate on the main thread; refresh and load-more post their one-second
        // delayed work through it.
        mHandler = new Handler();
        initEvent();
    }

    @SuppressLint("WrongConstant")
    private void initEvent() {
        //获取我的SharePreferences
        readUserInfoSP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        //获取我的id
        userAddressID = readUserInfoSP.getString("userAddressID", "");
        // The result is sent as "whatareaid"; with nothing stored the lookup yields an empty
        // string, which is passed to Util.DivisionString as is.
        addressID = Util.DivisionString(userAddressID);
        categoryNum = getIntent().getStringExtra("categoryNum");
        // The "categoryNum" extra must be present, because equals is called on it directly.
        if (categoryNum.equals("1")) {
            category_tv.setText("厨余垃圾");
            title_center_tv.setText("厨余垃圾");
        } else if (categoryNum.equals("2")) {
            category_tv.setText("可回收");
            title_center_tv.setText("可回收");
        } else {
            category_tv.setText("其他垃圾");
            title_center_tv.setText("其他垃圾");
        }
        back_img.setOnClickListener(this);
        start_date_tv.setOnClickListener(this);
        end_date_tv.setOnClickListener(this);
        query_tv.setOnClickListener(this);
        dateTimePicKDialog = new DateTimePickDialogUtil(CollectionRecordsActivity.this);

        collectAdapter = new CollectAdapter(CollectionRecordsActivity.this);
        // Gives the adapter its category before any rows arrive; the callbacks in getPost pass the
        // category again with the rows.
        collectAdapter.setDataChange(categoryNum);
        collect_data_lv.setAdapter(collectAdapter);


        //获取当前时间
        start_date_tv.setText(DateUtil.sevenTime());
        end_date_tv.setText(DateUtil.getYearMonthDay());

        // The first request asks for the dates shown: the last seven days.
        startTime = start_date_tv.getText().toString();
        endTime = end_date_tv.getText().toString();
        getPost();

        // This activity receives the pull-down refresh and load-more callbacks defined at the end
        // of the class.
        refreshLayout.setDelegate(this);
        /**
         *设置下拉刷新和上拉加载更多的风格
         */
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(holder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                //返回按钮
                finish();
                break;
            case com.jaltelio.hangzhouanyu.R.id.start_date_tv:
                dateTimePicKDialog.dateTimePicKDialog(start_date_tv);
                break;
            case com.jaltelio.hangzhouanyu.R.id.end_date_tv:
                dateTimePicKDialog.dateTimePicKDialog(end_date_tv);
                break;
            case com.jaltelio.hangzhouanyu.R.id.query_tv:
                try {
                    // Any nonzero result from Util.compare_date stops the query and shows a toast.
                    // A ParseException is only printed, and the query then goes ahead with the
                    // text as it is.
                    if (Util.compare_date(start_date_tv.getText().toString(), end_date_tv.getText().toString()) != 0) {
                        Toast.makeText(CollectionRecordsActivity.this, "开始时间大于结束时间...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                startTime = start_date_tv.getText().toString();
                endTime = end_date_tv.getText().toString();
                // A new query starts again at page 0, so the reply clears the rows from the
                // earlier range instead of appending to them.
                page = 0;
                getPost();
                break;
        }
    }

    /**
     * Shows a progress dialog, sends one page request for the current category and fills the list
     * when the reply comes back. Callers must set page, startTime and endTime before calling.
     */
    private void getPost() {
        progress = new CustomProgress(CollectionRecordsActivity.this);
        progress.showPro("正在请求数据...", false);
        // 每次请求使用新的表单，避免参数重复累加
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("whatareaid", addressID)
                .add("starttime", startTime)
                .add("endtime", endTime)
                .add("Page", String.valueOf(page))
                .add("PageSize", "20")
                .build();
        // The network call and JSON parsing run on the Pool thread; all view changes are posted
        // back with runOnUiThread.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取返回数据
                    if (categoryNum.equals("1")) {
                        /**
                         * "Page":"0",                第几页，从0开始，即0，为第一页
                         "PageSize":"20",        每页展示多少条
                         */
                        result = okhttputils.Post(Interface.ShowPath, formBody);
                        Gson gson = new Gson();
                        recordsBean = gson.fromJson(result, CollectionRecordsBean.class);
                        // TimerTask implements Runnable, so here it only serves as the UI-thread
                        // task; no timer is ever scheduled.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                // Status 0 shows the server message and leaves the list and its
                                // stored total unchanged.
                                if (recordsBean.getStatus() == 0) {
                                    Toast.makeText(CollectionRecordsActivity.this, recordsBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    recordsSize = recordsBean.getTotal();
                                    // A total of 0 hides the refresh layout and shows the no-data
                                    // text. A later non-empty reply makes it visible again.
                                    if (recordsBean.getTotal() == 0) {
                                        nodata_tv.setText("暂无数据");
                                        nodata_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    } else {
                                        nodata_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        // Only page 0 clears the list. For example, with a total
                                        // of 45, page 0 adds 20 rows, page 1 brings it to 40 and
                                        // page 2 to 45, and the next load-more then stops.
                                        if (page == 0) {
                                            recordsItemBean.clear();
                                        }
                                        recordsItemBean.addAll(recordsBean.getData());
                                        collectAdapter.setDataChange(categoryNum, recordsItemBean);
                                    }
                                }

                            }
                        });
                    } else if (categoryNum.equals("2")) {
                        result = okhttputils.Post(Interface.recycledShowPath, formBody);
                        Gson gson = new Gson();
                        keHuiShouBean = gson.fromJson(result, CollectionKeHuiShouBean.class);
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                if (keHuiShouBean.getStatus() == 0) {
                                    Toast.makeText(CollectionRecordsActivity.this, keHuiShouBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    keHuiShouSize = keHuiShouBean.getTotal();
                                    if (keHuiShouBean.getTotal() == 0) {
                                        nodata_tv.setText("暂无数据");
                                        nodata_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    } else {
                                        nodata_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        if (page == 0) {
                                            keHuiShouItemBean.clear();
                                        }
                                        keHuiShouItemBean.addAll(keHuiShouBean.getData());
                                        collectAdapter.setKeDataChange(categoryNum, keHuiShouItemBean);
                                    }
                                }

                            }
                        });
                    } else {
                        result = okhttputils.Post(Interface.OtherRubbishShowPath, formBody);
                        Gson gson = new Gson();
                        otherRubbishShowBean = gson.fromJson(result, OtherRubbishShowBean.class);
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                if (otherRubbishShowBean.getStatus() == 0) {
                                    Toast.makeText(CollectionRecordsActivity.this, otherRubbishShowBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    otherSize = otherRubbishShowBean.getTotal();
                                    if (otherRubbishShowBean.getTotal() == 0) {
                                        nodata_tv.setText("暂无数据");
                                        nodata_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    } else {
                                        nodata_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        if (page == 0) {
                                            otherItemBean.clear();
                                        }
                                        otherItemBean.addAll(otherRubbishShowBean.getData());
                                        collectAdapter.setOtherDataChange(categoryNum, otherItemBean);
                                    }
                                }

                            }
                        });
                    }

                    // Called on the worker thread right after the UI task is posted, so the dialog
                    // may close before the list is updated.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    //请求超时
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(CollectionRecordsActivity.this, "请求超时...", Toast.LENGTH_SHORT).show();

                        }
                    });
                }

            }
        });
    }

    /**
     * Resets to page 0 and, after one second, ends the refresh animation and asks again with the
     * stored dates, so the list is replaced.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        page = 0;
        /**
         * 处理下拉刷新的回调代码
         */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endRefreshing();
                getPost();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        /**
         * 处理上拉加载更多的回调代码
         */
        if (recordsSize <= recordsItemBean.size() && keHuiShouSize <= keHuiShouItemBean.size() && otherSize <= otherItemBean.size()) {
            Util.showToast(CollectionRecordsActivity.this, "没有更多了哦");
            refreshLayout.endLoadingMore();
            return false;
        }
        // Raised before the delayed post, so the form built in getPost one second later carries
        // the next page number.
        page++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endLoadingMore();
                getPost();
            }
        }, 1000);
        return true;
    }
}
