/*
 * Shows a paged list of the current user's spending records, with pull-to-refresh and load-more.
 * onCreateView sets up the views and sends the first request. postResponse posts userid, whattype,
 * Page and a page size of 20 to Interface.SpendinIncomePath inside a Runnable given to pool. It
 * parses the reply into SpendingIncomeBean, then updates the list or the no-data text inside a
 * task passed to Util.runOnUi. The two refresh callbacks only change page and call postResponse
 * again after a 1000 ms delay, and dataSize decides whether load-more may ask for another page.
 */
package com.jaltelio.hangzhouanyu.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.SpendingIncomeBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.adapter.SpendinFragmentAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

public class SpendingFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView spendin_lv;
    private CustomProgress progress;
    private Okhttputils okhttputils;
    private Pool pool;
    private Gson gson;
    /**
     * result, formBody, spendingBean and progress are fields that every postResponse call
     * overwrites, and the submitted runnable reads them back from these fields rather than from
     * locals.
     */
    private String result;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private SharedPreferences readUserInfoSP;
    private String userID;
    private SpendinFragmentAdapter spendinFragmentAdapter;
    private TextView nodata_tv;
    private SpendingIncomeBean spendingBean;
    private List<SpendingIncomeBean.DataBean> dataBeanList =new ArrayList<>(); //消费记录链表
    private BGARefreshLayout refreshLayout;
    /**
     * Total record count from the last reply with status 1; load-more compares it with
     * dataBeanList.size().
     */
    private int dataSize;
    private Handler mHandler =new Handler();
    /**
     * Zero-based page index sent as the Page field; pull-to-refresh resets it to 0 and load-more
     * raises it.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_spendin_view, container, false);
        initView(view);
        // The first request goes out as soon as the views exist, with page still 0.
        postResponse();
        return view;
    }

    /**
     * WrongConstant is suppressed because getSharedPreferences gets MODE_APPEND, which lint does not
     * expect there.
     */
    @SuppressLint("WrongConstant")
    private void initView(View view) {
        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        userID = readUserInfoSP.getString("userID","");
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        nodata_tv = view.findViewById(R.id.nodata_tv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        spendin_lv = view.findViewById(R.id.spendin_lv);
        spendinFragmentAdapter = new SpendinFragmentAdapter(getActivity());
        spendin_lv.setAdapter(spendinFragmentAdapter);
        // Routes the layout's refresh and load-more gestures to the two callbacks at the end of
        // this class.
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(holder);
    }

    private void postResponse() {
        progress = new CustomProgress(getActivity());
        progress.showPro("正在请求数据...",false);
        // A new builder for each call, because an OkHttp FormBody.Builder keeps every field added
        // to it; reusing the old one would send repeated userid and Page fields.
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid",userID)
                .add("whattype", "1")
                .add("Page", String.valueOf(page))
                .add("PageSize","20")
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reply is logged and parsed here, before the UI task runs, so a malformed
                    // body ends in the catch below.
                    result = okhttputils.Post(Interface.SpendinIncomePath,formBody);
                    LogUtils.e("积分9999：",result);
                    spendingBean = gson.fromJson(result,SpendingIncomeBean.class);
                    Util.runOnUi(SpendingFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            // Only status 1 counts as success; any other status shows the server's
                            // msg as a toast and leaves the list as it was.
                            if (spendingBean.getStatus() == 1){
                                dataSize = spendingBean.getTotal();
                                // A total of 0 swaps the list for the no-data text.
                                if (spendingBean.getTotal() == 0){
                                    nodata_tv.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                }else {
                                    // Page 0 means a fresh load, so old rows are dropped, while
                                    // later pages append. Example: a total of 45 gives 20 rows
                                    // after page 0, 40 after page 1 and 45 after page 2.
                                    if (page == 0) {
                                        dataBeanList.clear();
                                    }
                                    nodata_tv.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    dataBeanList.addAll(spendingBean.getData());
                                    spendinFragmentAdapter.setDataChange(dataBeanList);
                                }

                            }else {
                                Util.showToast(getActivity(),spendingBean.getMsg().toString());
                            }
                        }
                    });
                    // The dialog is dismissed here, right after the UI task is handed over, not
                    // from inside that task.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    Util.runOnUi(SpendingFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(getActivity(),"请求超时...");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Resets paging so that the reply replaces the list instead of adding to it.
        page = 0;
        // The parameter shadows the field, so the field is reached through SpendingFragment.this.
        // The refresh spinner closes before the new request starts, and the request's own dialog
        // covers the wait.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 结束刷新
                SpendingFragment.this.refreshLayout.endRefreshing();
                postResponse();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // page is raised before the check, so it also rises when no request follows. Example: with
        // dataSize 45 and 40 rows, page goes from 1 to 2 and page 2 is requested; once 45 rows are
        // in, 45 > 45 is false and only the toast appears.
        page++;
        if (dataSize > dataBeanList.size()){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 结束刷新
                    SpendingFragment.this.refreshLayout.endLoadingMore();
                    postResponse();
                }
            }, 1000);
            // true tells the layout that a load is under way; the delayed runnable ends it with
            // endLoadingMore before posting.
            return true;
        }else {
            // No more records, so the footer closes at once and false is returned.
            this.refreshLayout.endLoadingMore();
            Util.showToast(getActivity(), "没有更多了哦");
            return false;
        }

    }
}
