/*
 * Shows a paged list of income records for the user stored under "userID" in the "userInfo"
 * preferences, inside a pull-to-refresh layout. onCreateView wires the views and sends the first
 * request. postResponse posts a form with the user id, a fixed type, the current page and a page
 * size of 20, parses the reply with Gson inside a pooled Runnable, and hands the view changes to
 * Util.runOnUi. The refresh and load-more callbacks change page, wait one second through mHandler
 * and call postResponse again. page, dataSize and dataBeanList are shared by these calls and
 * decide whether a reply replaces the list or extends it.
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
import com.jaltelio.hangzhouanyu.ui.adapter.IncomeFragmentAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

public class IncomeFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private SharedPreferences readUserInfoSP;

    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private CustomProgress progress;
    private Pool pool;
    private Gson gson;
    private Okhttputils okhttputils;
    /**
     * The pooled Runnable writes result and incomeBean, and the view task it passes to
     * Util.runOnUi reads them; each request overwrites both.
     */
    private String result;


    private String userID;

    private ListView income_lv;
    private SpendingIncomeBean incomeBean;
    private IncomeFragmentAdapter incomeFragmentAdapter;

    private TextView nodata_tv;
    private BGARefreshLayout refreshLayout;
    /**
     * Holds every page loaded since the last page-0 reply, in arrival order; the adapter always
     * receives this whole list, not only the newest page.
     */
    private List<SpendingIncomeBean.DataBean> dataBeanList = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * Compared with dataBeanList.size() to decide whether load-more may fetch another page.
     */
    private int dataSize;// 总的数据源条数

    /**
     * Zero-based page index sent as "Page"; pull-to-refresh resets it to 0 and each load-more
     * raises it by one.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View incomeView = inflater.inflate(R.layout.fragment_income_view, container, false);
        initView(incomeView);
        postResponse();
        return incomeView;
    }

    @SuppressLint("WrongConstant")
    private void initView(View v) {
        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        // A missing entry gives an empty user id, which is still sent as "userid".
        userID = readUserInfoSP.getString("userID", "");
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();

        nodata_tv = (TextView) v.findViewById(R.id.nodata_tv);
        refreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshLayout);


        income_lv = (ListView) v.findViewById(R.id.income_lv);
        incomeFragmentAdapter = new IncomeFragmentAdapter(getActivity());
        income_lv.setAdapter(incomeFragmentAdapter);


        // 设置下拉刷新提示
        refreshLayout.setDelegate(this);
        //实例化自定义生成ViewHolder
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

    }

    private void postResponse() {
        progress = new CustomProgress(getActivity());
        progress.showPro("正在请求数据...", false);
        // 每次请求使用新的 Builder，避免重复提交上次的参数
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid", userID)
                .add("whattype", "0")
                .add("Page", String.valueOf(page))
                .add("PageSize", "20")
                .build();

        // The Post call and the Gson parse both run inside this Runnable; only the view updates go
        // through Util.runOnUi.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.SpendinIncomePath, formBody);
                    LogUtils.e("积分666666：", result);
                    incomeBean = gson.fromJson(result, SpendingIncomeBean.class);
                    Util.runOnUi(IncomeFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            // Status 1 takes the data path; any other status shows the server's
                            // message and leaves the list as it was.
                            if (incomeBean.getStatus() == 1) {
                                dataSize = incomeBean.getTotal();
                                if(incomeBean.getTotal() == 0){
                                    refreshLayout.setVisibility(View.GONE);
                                    nodata_tv.setVisibility(View.VISIBLE);
                                }else{
                                    // Page 0 replaces the list and later pages append. With a
                                    // total of 45 and pages of 20, page 0 leaves 20 items, page 1
                                    // leaves 40 and page 2 leaves 45.
                                    if (page == 0) {
                                        dataBeanList.clear();
                                    }
                                    dataBeanList.addAll(incomeBean.getData());
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    nodata_tv.setVisibility(View.GONE);
                                    incomeFragmentAdapter.setDataChange(dataBeanList);
                                }
                            } else {
                                Util.showToast(getActivity(), incomeBean.getMsg().toString());
                            }
                        }
                    });
                    // Both this path and the catch call dissPro, so an I/O or parse failure also
                    // closes the dialog.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    Util.runOnUi(IncomeFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(getActivity(), "请求超时...");
                        }
                    });
                }
            }
        });

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // Resetting page first makes the next reply clear dataBeanList instead of appending to it.
        page = 0;
        // After one second the spinner closes and the request is sent, so the data arrive later,
        // behind the progress dialog.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 结束刷新
                refreshLayout.endRefreshing();
                postResponse();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // page is raised before the check. With a total of 45 and 40 items loaded, 45 > 40, so one
        // more request is queued for page 2; once 45 items are loaded the check fails.
        page++;
        if(dataSize > dataBeanList.size()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 结束刷新
                    refreshLayout.endLoadingMore();
                    postResponse();
                }
            }, 1000);
            // The delayed runnable ends the loading-more state itself, so this branch returns
            // true; the other branch ends it at once and returns false.
            return true;
        }else{
            refreshLayout.endLoadingMore();
            Util.showToast(getActivity(), "没有更多了哦");
            return false;
        }
    }
}
