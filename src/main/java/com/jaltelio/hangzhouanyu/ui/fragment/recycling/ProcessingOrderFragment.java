/*
 * Shows one paged list of recycling orders for the order state held in selectID, using the layout,
 * user data in the "userInfo" preferences and an OrderListViewAdapter. onCreateView restores
 * selectID from the arguments, builds the views, registers a broadcast receiver and calls getPost.
 * getPost posts the user ID, state, area ID, page and a page size of 10 on a Pool thread, then on
 * the UI thread parses the reply into one of four bean types chosen by selectID and passes the
 * collected rows to the adapter. Pull-to-refresh sets page back to 0 and load-more raises it, each
 * calling getPost after a one-second delay. onDestroyView cancels those delayed calls and
 * unregisters the receiver.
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
 * 进行中订单页面
 *
 */
@SuppressLint("ValidFragment")
public class ProcessingOrderFragment extends Fragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private View view;

    /**
     * Replaced on every getPost call. The built form is kept in formBody, where the pool thread
     * reads it.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();

    /**
     * Written by the pool thread with the raw reply, then read by the UI-thread task that parses
     * it.
     */
    private String result;
    private FormBody formBody;
    private Pool pool;
    private Okhttputils okhttputils;
    private Gson gson;

    //进度条
    private CustomProgress progress;

    /**
     * 用户信息
     */
    private SharedPreferences readUserInfoSP;

    /**
     * 用户ID
     */
    private String userID;
    /**
     * 地址编号
     */
    private String userAddressID;
    /**
     * Derived from userAddressID by Util.DivisionString in intView and sent as the "areaid" form
     * field.
     */
    private String addressID;

    /**
     * 无数据提示
     */
    private TextView noany_tv;

    private ListView order_lv;
    private OrderListViewAdapter orderListViewAdapter;

    /**
     * 上下拉刷新控件
     */
    private BGARefreshLayout refreshLayout;

    /**
     * One bean and list pair for each state: "0", "1", "2", and any other value for the success
     * pair. Only the pair matching selectID is ever filled; the others stay empty.
     */
    private ProcesseBean processeBean;
    private List<ProcesseBean.DataBean> processeBeanList;
    private ProcessingBean processingBean;
    private List<ProcessingBean.DataBean> processingBeanList;
    private ProcessedBean processedBean;
    private List<ProcessedBean.DataBean> processedBeanList;
    /**
     * 成功
     */
    private ProcessedSuccessBean processedSuccessBean;
    private List<ProcessedSuccessBean.DataBean> processedSuccessList;

    /**
     * Server totals from the last successful reply for each state. They stay 0 for states that
     * were never loaded, and onBGARefreshLayoutBeginLoadingMore compares them with the list sizes.
     */
    private int processeSize;
    private int processingSize;
    private int processedSize;
    private int processedSuccessSize;

    /**
     * 更新订单状态广播
     */
    private MsgReceiver updateReceiver;

    /**
     * Created on the thread that constructs the fragment. It delays the refresh and load-more
     * requests, and onDestroyView clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * Zero-based page number sent as "Page". When it is 0 the reply replaces the list; when it is
     * higher the reply is appended.
     */
    private int page = 0;
    /**
     * State code sent as "state". It also picks the bean type used to parse the reply and the
     * adapter method that receives the rows.
     */
    private String selectID;

    /**
     * Passes null as the state, so the arguments bundle stores a null "selectID".
     */
    public ProcessingOrderFragment() {
        this(null);
    }

    /**
     * Creates all four lists up front so that the size checks in load-more never see null, even
     * for states that are not shown.
     */
    public ProcessingOrderFragment(String selectID) {
        this.selectID = selectID;
        this.processeBeanList = new ArrayList<>();
        this.processingBeanList = new ArrayList<>();
        this.processedBeanList = new ArrayList<>();
        this.processedSuccessList = new ArrayList<>();
        //系统重建碎片时经无参构造，再放回这里的参数
        Bundle args = new Bundle();
        args.putString("selectID", selectID);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before intView, because the adapter is built with selectID and getPost sends
        // it. It also restores the value when the system recreates the fragment without this
        // constructor's argument.
        selectID = getArguments().getString("selectID");
        view = inflater.inflate(R.layout.fragment_recovery_processing_view, container, false);
        // Order matters: intView finds the views and creates the adapter, initEvent attaches them,
        // and only then can getPost fill them.
        intView();
        initEvent();
        getPost();
        return view;
    }

    @SuppressLint("WrongConstant")
    private void intView() {
        // The pool, HTTP helper and Gson are created again each time the view is created, and
        // getPost uses them.
        pool = new Pool();
        okhttputils = new Okhttputils();
        gson = new Gson();

        progress = new CustomProgress(getActivity());

        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        userID = readUserInfoSP.getString("userID", "");
        userAddressID = readUserInfoSP.getString("userAddressID", "");
        // The preference values default to an empty string when missing, so the request still
        // carries both fields.
        addressID = Util.DivisionString(userAddressID);

        noany_tv = (TextView) view.findViewById(R.id.noany_tv);
        order_lv = (ListView) view.findViewById(R.id.order_lv);
        order_lv.setOnItemClickListener(this);
        // The adapter gets the same selectID as the request, so it knows which kind of row it will
        // be given.
        orderListViewAdapter = new OrderListViewAdapter(getActivity(), selectID);

        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        // The receiver is registered each time the view is created and unregistered in onDestroyView.
        updateReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltelio.recyclingOrder");
        getActivity().registerReceiver(updateReceiver, intentFilter);
    }

    private void initEvent() {
        // The list is attached while the adapter is still empty; rows arrive later through
        // processeData, processingData, processedData or successData.
        order_lv.setAdapter(orderListViewAdapter);
        refreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(viewHolder);
    }

    /**
     * Receives the "com.jaltelio.recyclingOrder" broadcast registered in intView.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);//取消未执行的延时刷新
        // This pairs with the registration in intView. It must run before super.onDestroyView while
        // getActivity is still available.
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    /**
     * 获取信息
     */
    private void getPost() {
        // The second argument, false, is passed on to CustomProgress.showPro. The dialog is hidden
        // again on both the success and failure paths.
        progress.showPro("正在加载数据...", false);
        // 每次请求使用新的参数，避免重复累积
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid", userID)
                .add("state", selectID)
                .add("areaid", addressID)
                .add("Page", String.valueOf(page))
                .add("PageSize", "10")
                .build();
        // The network call runs off the UI thread; only the parsing and view updates are posted
        // back through Util.runOnUi.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks this pool thread until the reply comes back or an IOException is
                    // thrown, which sends control to the catch block.
                    result = okhttputils.Post(Interface.RecoveryOrderPath, formBody);
                    LogUtils.e("回收订单返回数据：" + addressID + "*********" + userID, result);
                    // Views and adapter lists are touched only inside this task, so appending and
                    // notifying happen on the UI thread.
                    Util.runOnUi(ProcessingOrderFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            // Example: with selectID "1", the reply is parsed as ProcessingBean
                            // and only processingSize and processingBeanList change.
                            if (selectID.equals("0")) {
                                processeBean = gson.fromJson(result, ProcesseBean.class);
                                if (processeBean.getStatus() == 1) {
                                    processeSize = processeBean.getTotal();
                                    // A total of 0 shows the no-data text and hides the whole
                                    // refresh layout, list included.
                                    if (processeBean.getTotal() == 0) {
                                        noany_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    } else {
                                        // Page 0 comes from the first load or a pull-to-refresh,
                                        // so earlier rows are dropped. Any higher page comes from
                                        // load-more and is appended.
                                        if (page == 0) {
                                            processeBeanList.clear();
                                        }
                                        // The adapter always receives the full collected list, not
                                        // just the new page.
                                        processeBeanList.addAll(processeBean.getData());
                                        noany_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        orderListViewAdapter.processeData(processeBeanList, selectID);
                                    }
                                } else {
                                    // A status other than 1 leaves the list and visibility
                                    // unchanged and only shows the server message.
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
                                // Any selectID other than "0", "1" or "2" is parsed as a success
                                // reply and sent to successData, whose arguments come in the
                                // reverse order.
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
                    // Called on the pool thread right after the UI task has been handed to
                    // Util.runOnUi.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    LogUtils.e("回收订单失败返回数据：", e.toString());
                    progress.dissPro();
                    Util.runOnUi(ProcessingOrderFragment.this, new TimerTask() {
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
        // Resetting page here makes the next reply clear the list instead of appending to it.
        page = 0;
        // The request waits one second. The pending Runnable is removed in onDestroyView, so it
        // cannot run after the view is gone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the refresh animation right away; the progress dialog shown by getPost
                // covers the load itself.
                refreshLayout.endRefreshing();
                getPost();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Inactive states have a total of 0 and a list size of 0, so in practice this checks only
        // the active state. Example: with a total of 25 and pages of 10, sizes 10 and 20 allow
        // more loads, and at 25 this branch stops.
        if (processeSize <= processeBeanList.size() && processingSize <= processingBeanList.size() &&
                processedSize <= processedBeanList.size() && processedSuccessSize <= processedSuccessList.size()) {
            refreshLayout.endLoadingMore();
            Util.showToast(getActivity(), "没有更多了哦");
            return false;
        }
        // Raised before the delayed request, so getPost sends the next page number.
        page++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endLoadingMore();
                getPost();
            }
        }, 1000);
        // Returning true keeps the library's loading-more state until endLoadingMore runs in the
        // delayed task.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
