/*
 * Shows one tab of recycling orders as a paged list, where selectID picks both the state sent to
 * the server and the bean type that parses the reply. onCreateView reads selectID, then intView
 * builds the views and the receiver, initEvent wires the adapter and pull-to-refresh, and getPost
 * fetches page 0. Pull-down refresh, load-more and the order broadcast all end in getPost. Refresh
 * and the broadcast reset page to 0 so the next reply replaces the list, while load-more raises
 * page so the reply is appended. The fields page and result and the per-tab lists carry state
 * between these calls.
 */
package com.jaltelio.hangzhouanyu.ui.fragment.recycling;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.ProcesseBean;
import com.jaltelio.hangzhouanyu.model.ProcessedBean;
import com.jaltelio.hangzhouanyu.model.ProcessedSuccessBean;
import com.jaltelio.hangzhouanyu.model.ProcessingBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.adapter.OrderListViewAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * Lint check suppressed for the constructor that takes the tab state; it keeps the state in the
 * arguments Bundle, so the no-argument constructor can rebuild the fragment.
 */
@SuppressLint("ValidFragment")
public class ProcessedSuccessFragment extends Fragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView order_lv;//订单列表
    private View view;
    /**
     * Replaced with a fresh builder in each getPost, because a FormBody.Builder keeps every pair
     * added to it and reusing one would repeat the fields.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private SharedPreferences readUserInfoSP;
    private String userID;
    private String userAddressID;
    private String addressID;
    private String selectID;
    /**
     * Holds the raw reply; the pool task in getPost writes it and the callback passed to
     * Util.runOnUi reads it.
     */
    private String result;
    private TextView noany_tv;

    private Okhttputils okhttputils;
    private OrderListViewAdapter orderListViewAdapter;
    private Gson gson;
    private ProcesseBean processeBean;
    private ProcessingBean processingBean;
    private ProcessedBean processedBean;
    private ProcessedSuccessBean processedSuccessBean;


    /**
     * One accumulating list per tab; only the list that matches selectID is ever filled, and the
     * others stay empty.
     */
    private List<ProcesseBean.DataBean> processeBeanList = new ArrayList();
    private List<ProcessingBean.DataBean> processingBeanList = new ArrayList();
    private List<ProcessedBean.DataBean> processedBeanList = new ArrayList();
    private List<ProcessedSuccessBean.DataBean> processedSuccessList = new ArrayList();

    private BGARefreshLayout refreshLayout;
    private Handler mHandler = new Handler();

    private MsgReceiver updateReceiver;

    /**
     * Zero-based page number sent as the Page field; 0 means the next successful reply replaces
     * the list instead of extending it.
     */
    private int page = 0;
    /**
     * Server totals per tab, compared with the list sizes in onBGARefreshLayoutBeginLoadingMore to
     * tell whether more pages remain.
     */
    private int processeSize;
    private int processingSize;
    private int processedSize;
    private int processedSuccessSize;

    public ProcessedSuccessFragment() {
        this(null);
    }

    public ProcessedSuccessFragment(String selectID) {
        this.selectID = selectID;
        //系统重建碎片时经无参构造，再放回这里的参数
        Bundle args = new Bundle();
        args.putString("selectID", selectID);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The field is null after the no-argument constructor, so the tab comes from the arguments
        // Bundle set when the fragment was first made.
        selectID = getArguments().getString("selectID");
        view = inflater.inflate(R.layout.fragment_recovery_processedsuccess_view, container, false);
        // intView must run before initEvent and getPost, because it creates the list, adapter,
        // refresh layout, pool and HTTP helper, and loads the user and area IDs they use.
        intView();
        initEvent();
        getPost();
        return view;
    }

    /**
     * The WrongConstant suppression covers passing Context.MODE_APPEND as the preferences mode.
     */
    @SuppressLint("WrongConstant")
    private void intView() {
        pool = new Pool();
        okhttputils = new Okhttputils();
        gson = new Gson();
        progress = new CustomProgress(getActivity());
        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);//读取用户信息存储
        userID = readUserInfoSP.getString("userID", "");
        userAddressID = readUserInfoSP.getString("userAddressID", "");
        addressID = Util.DivisionString(userAddressID);//拆分地区ID，获取数据用到

        noany_tv = view.findViewById(R.id.noany_tv);
        order_lv = view.findViewById(R.id.order_lv);
        order_lv.setOnItemClickListener(this);
        orderListViewAdapter = new OrderListViewAdapter(getActivity(), selectID);
        refreshLayout = view.findViewById(R.id.refreshLayout);//刷新

        // Registered on the activity, so it must be unregistered in onDestroyView() with the same
        // instance.
        updateReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltelio.recyclingOrder"); //只有持有相同的action的接受者才能接收此广播
        getActivity().registerReceiver(updateReceiver, intentFilter);
    }

    private void initEvent() {
        order_lv.setAdapter(orderListViewAdapter);
        refreshLayout.setDelegate(this);
        // The true flag lets the holder offer load-more, which is what triggers
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Undoes what intView set up for this view, including any delayed refresh or load-more still
     * queued on mHandler, which would otherwise call getPost after the views are gone.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);//取消未执行的延时刷新
        getActivity().unregisterReceiver(updateReceiver);//取消注册
        super.onDestroyView();
    }

    private CustomProgress progress;
    private Pool pool;

    /**
     * Sends one page request for the current tab and page, then updates the list from the reply;
     * callers set page before calling, and each call reads userID, addressID and selectID set
     * earlier in intView and onCreateView.
     */
    private void getPost() {
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid", userID)
                .add("state", selectID)
                .add("areaid", addressID)
                .add("Page", String.valueOf(page))
                .add("PageSize", "10")
                .build();
        // The HTTP call runs as a task on pool, and the reply is applied to the views through
        // Util.runOnUi.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.RecoveryOrderPath, formBody);
                    LogUtils.e("回收订单返回数据：" + addressID + "*********" + userID, result);
                    Util.runOnUi(ProcessedSuccessFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            // selectID "0", "1" and "2" pick the first three bean types, and any
                            // other value falls to ProcessedSuccessBean; the four branches differ
                            // only in bean, list and adapter method.
                            if (selectID.equals("0")) {
                                processeBean = gson.fromJson(result, ProcesseBean.class);
                                // Status 1 means the reply holds data; any other status only shows
                                // the server's message and leaves the list as it was.
                                if (processeBean.getStatus() == 1) {
                                    processeSize = processeBean.getTotal();
                                    // A total of 0 swaps the list for the empty-state text; on a
                                    // refresh the earlier rows stay in the list but are hidden.
                                    if (processeBean.getTotal() == 0) {
                                        noany_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    } else {
                                        // Page 0 replaces the list and later pages append to it.
                                        // Example: with a total of 25 and 10 rows per reply, pages
                                        // 0, 1 and 2 build up 10, 20 and 25 rows.
                                        if (page == 0) {
                                            processeBeanList.clear();
                                        }
                                        processeBeanList.addAll(processeBean.getData());
                                        noany_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        // The adapter receives the whole accumulated list, not
                                        // just the rows from this page.
                                        orderListViewAdapter.processeData(processeBeanList, selectID);
                                    }
                                } else {
                                    Util.showToast(getActivity(), processeBean.getMsg().toString());
                                }
                            } else if (selectID.equals("1")) {
                                processingBean = gson.fromJson(result, ProcessingBean.class);
                                if (processingBean.getStatus() == 1) {
                                    processingSize = processingBean.getTotal();
                                    if (processingBean.getTotal() == 0) {
                                        noany_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    } else {
                                        if (page == 0) {
                                            processingBeanList.clear();
                                        }
                                        processingBeanList.addAll(processingBean.getData());
                                        noany_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        orderListViewAdapter.processingData(processingBeanList, selectID);
                                    }
                                } else {
                                    Util.showToast(getActivity(), processingBean.getMsg().toString());
                                }
                            } else if (selectID.equals("2")) {
                                processedBean = gson.fromJson(result, ProcessedBean.class);
                                if (processedBean.getStatus() == 1) {
                                    processedSize = processedBean.getTotal();
                                    if (processedBean.getTotal() == 0) {
                                        noany_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    } else {
                                        if (page == 0) {
                                            processedBeanList.clear();
                                        }
                                        processedBeanList.addAll(processedBean.getData());
                                        noany_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        orderListViewAdapter.processedData(processedBeanList, selectID);
                                    }
                                } else {
                                    Util.showToast(getActivity(), processedBean.getMsg().toString());
                                }
                            } else {
                                processedSuccessBean = gson.fromJson(result, ProcessedSuccessBean.class);
                                if (processedSuccessBean.getStatus() == 1) {
                                    processedSuccessSize = processedSuccessBean.getTotal();
                                    if (processedSuccessBean.getTotal() == 0) {
                                        noany_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    } else {
                                        if (page == 0) {
                                            processedSuccessList.clear();
                                        }
                                        processedSuccessList.addAll(processedSuccessBean.getData());
                                        noany_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        orderListViewAdapter.successData(selectID, processedSuccessList);
                                    }
                                } else {
                                    Util.showToast(getActivity(), processedSuccessBean.getMsg().toString());
                                }
                            }
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    // Failures thrown by Post end up here and show a toast through the same
                    // Util.runOnUi path.
                    e.printStackTrace();
                    LogUtils.e("回收订单失败返回数据：", e.toString());
                    Util.runOnUi(ProcessedSuccessFragment.this, new TimerTask() {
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Pull-down refresh resets page to 0 so getPost replaces the list; the indicator closes after
     * one second, before the request starts, so it never waits for the reply.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        page = 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endRefreshing();
                getPost();
            }
        }, 1000);
    }

    /**
     * Returning false tells the layout that no load started; returning true means endLoadingMore
     * is called later, here after one second and just before getPost fetches the raised page.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // page is raised before the check, so the request posted below asks for the next page.
        page += 1;
        // The other tabs' totals stay 0 and their lists stay empty, so their tests read 0 <= 0 and
        // only the active tab's total decides. Example: a total of 25 with 20 rows loaded gives 25
        // <= 20, which is false, so loading goes on.
        if (processeSize <= processeBeanList.size() && processingSize <= processingBeanList.size() && processedSize <= processedBeanList.size() && processedSuccessSize <= processedSuccessList.size()) {
            refreshLayout.endLoadingMore();
            Util.showToast(getActivity(), "没有更多了哦");
            return false;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endLoadingMore();
                getPost();
            }
        }, 1000);
        return true;
    }

    /**
     * Any "com.jaltelio.recyclingOrder" broadcast reloads from the first page, which replaces the
     * list.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            page = 0;
            getPost();
        }
    }

}
