/*
 * Shows one order state's recycling orders as a paged list, loaded from the server by a form POST
 * carrying the user id, state, area id, page index and a page size of 10. getPost hands the
 * request to pool, then passes a callback to Util.runOnUi that parses the JSON into one of four
 * bean types chosen by selectID, appends to the matching list and pushes that list into the shared
 * adapter. Pull-to-refresh sets page to 0 and load-more adds one, and each sends its request after
 * a one-second delay on mHandler. A broadcast receiver is registered in intView and unregistered
 * in onDestroyView, which also drops pending mHandler callbacks.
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
 * Each instance serves a single selectID for its whole life, so only the list and total for that
 * state ever change; the other three stay empty and zero.
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends Fragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private View view;
    private ListView order_lv;
    private FormBody formBody;
    private Pool pool;
    private Okhttputils okhttputils;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    /**
     * Raw response body, written by the pool task and read later by the UI callback, which is why
     * it is a field and not a local.
     */
    private String result;
    private Gson gson;
    /**
     * Sent as the "state" parameter; "0", "1" and "2" pick the first three parse branches and any
     * other value falls through to the success branch.
     */
    private String selectID;
    private List<ProcesseBean.DataBean> processeBeanList = new ArrayList<>();
    private List<ProcessingBean.DataBean> processingBeanList = new ArrayList<>();
    private List<ProcessedBean.DataBean> processedBeanList = new ArrayList<>();
    private List<ProcessedSuccessBean.DataBean> processedSuccessList = new ArrayList<>();
    private OrderListViewAdapter orderListViewAdapter;
    private SharedPreferences readUserInfoSP;
    /**
     * Missing preference keys come back as empty strings; addressID is derived from userAddressID
     * by Util.DivisionString and sent as "areaid".
     */
    private String userID, userAddressID, addressID;
    private BGARefreshLayout refreshLayout;
    private Handler mHandler = new Handler();
    /**
     * Zero-based page index sent as "Page"; 0 also tells the response handler to clear the list
     * before appending.
     */
    private int page = 0;
    private ProcesseBean processeBean;
    private ProcessingBean processingBean;
    private ProcessedBean processedBean;
    private ProcessedSuccessBean processedSuccessBean;
    /**
     * Server-reported totals per state, compared with list sizes to decide whether more pages
     * exist.
     */
    private int processeSize, processingSize, processedSize, processedSuccessSize;
    private TextView noany_tv;
    private CustomProgress progress;

    private MsgReceiver updateReceiver;

    @SuppressLint("ValidFragment")
    public OrderFragment() {
        // A fragment built this way stores a null selectID in its arguments.
        this(null);
    }

    public OrderFragment(String selectID) {
        this.selectID = selectID;
        //系统重建碎片时经无参构造，再放回这里的参数
        Bundle args = new Bundle();
        args.putString("selectID", selectID);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads from the arguments rather than the field, so a fragment rebuilt by the system gets
        // back the state it was created with.
        selectID = getArguments().getString("selectID");
        view = inflater.inflate(R.layout.fragment_recovery_order_view, container, false);
        // Order matters: intView creates the adapter, refresh layout and preferences that
        // initEvent and getPost then use.
        intView();
        initEvent();
        getPost();
        return view;
    }

    @SuppressLint("WrongConstant")
    private void intView() {
        pool = new Pool();
        okhttputils = new Okhttputils();
        gson = new Gson();
        progress = new CustomProgress(getActivity());
        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        userID = readUserInfoSP.getString("userID", "");
        userAddressID = readUserInfoSP.getString("userAddressID", "");
        addressID = Util.DivisionString(userAddressID);
        noany_tv = view.findViewById(R.id.noany_tv);
        order_lv = (ListView) view.findViewById(R.id.order_lv);
        order_lv.setOnItemClickListener(this);
        // The adapter is also given selectID, so it knows which of the four data types it is
        // showing.
        orderListViewAdapter = new OrderListViewAdapter(getActivity(), selectID);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // The receiver is registered on the activity and must stay paired with the unregister in
        // onDestroyView. Otherwise the receiver outlives this fragment.
        updateReceiver = new MsgReceiver();
        IntentFilter MsgFilter = new IntentFilter();
        MsgFilter.addAction("com.jaltelio.recyclingOrder");
        getActivity().registerReceiver(updateReceiver, MsgFilter);
    }

    private void initEvent() {

        // The adapter is attached once here; later pages reach it through processeData,
        // processingData, processedData or successData.
        order_lv.setAdapter(orderListViewAdapter);
        refreshLayout.setDelegate(this);
        // The true flag enables the load-more footer, which is what triggers
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Registered in intView for the "com.jaltelio.recyclingOrder" action on the host activity.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);//取消未执行的延时刷新
        // This undoes the registration made in intView. It runs before super.onDestroyView while
        // getActivity() still returns the host.
        this.getActivity().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    /**
     * Sends one page request for the current selectID and page, then updates the list or shows an
     * empty view or an error toast.
     */
    private void getPost() {
        progress.showPro("正在加载数据...", false);
        // A fresh builder per request, so parameters are not appended twice
        formBodyBuilder = new FormBody.Builder();
        // For example, a refresh of state "1" posts userid, state=1, areaid, Page=0 and
        // PageSize=10.
        formBody = formBodyBuilder.add("userid", userID).add("state", selectID).add("areaid", addressID).add("Page", String.valueOf(page)).add("PageSize", "10").build();
        // Okhttputils.Post is a blocking call that returns the body, so it runs inside the task
        // given to pool, while every view change goes through Util.runOnUi.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.RecoveryOrderPath, formBody);
                    LogUtils.e("回收订单返回数据：" + addressID + "*********" + userID, result);
                    Util.runOnUi(OrderFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            // Only one bean type is parsed per response, chosen by selectID; e.g.
                            // "3" is handled as a ProcessedSuccessBean.
                            if (selectID.equals("0")) {
                                processeBean = gson.fromJson(result, ProcesseBean.class);
                                // Status 1 means the request succeeded; any other status shows the
                                // server's msg as a toast and leaves the list unchanged.
                                if (processeBean.getStatus() == 1) {
                                    processeSize = processeBean.getTotal();
                                    // A total of 0 swaps the list for noany_tv but does not clear
                                    // processeBeanList, so earlier items remain in the list.
                                    if (processeBean.getTotal() == 0) {
                                        noany_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    } else {
                                        // Page 0 replaces the list and later pages append: page 0
                                        // with 10 items gives 10, then page 1 with 10 more gives
                                        // 20.
                                        if (page == 0) {
                                            processeBeanList.clear();
                                        }
                                        processeBeanList.addAll(processeBean.getData());
                                        noany_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        // The whole accumulated list is passed each time, not just
                                        // the new page.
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
                                        // Unlike the other three adapter calls, this one takes
                                        // selectID first and the list second.
                                        orderListViewAdapter.successData(selectID, processedSuccessList);
                                    }
                                } else {
                                    Util.showToast(getActivity(), processedSuccessBean.getMsg().toString());
                                }
                            }
                        }
                    });
                    // Called right after the UI callback is queued, not after it has run.
                    progress.dissPro();

                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    LogUtils.e("回收订单失败返回数据：", e.toString());

                    progress.dissPro();
                    Util.runOnUi(OrderFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(getActivity(), "请求超时...");

                        }
                    });
                }
            }
        });
    }

    /**
     * The spinner is closed just before getPost, which then shows its own progress dialog while
     * the first page reloads.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reset at once, before the delayed request, so the response handler sees page 0 and
        // clears the old list.
        page = 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderFragment.this.refreshLayout.endRefreshing();
                getPost();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // All four checks must hold to stop; the inactive states are 0 <= 0 and always pass, so
        // only the active state decides. With selectID "0", a total of 25 and 20 items loaded, 25
        // <= 20 fails and another page loads; at 25 items it passes and the "no more" toast shows.
        if (processeSize <= processeBeanList.size() && processingSize <= processingBeanList.size() && processedSize <= processedBeanList.size() && processedSuccessSize <= processedSuccessList.size()) {
            this.refreshLayout.endLoadingMore();
            Util.showToast(getActivity(), "没有更多了哦");
            // Returning false tells the layout that no load-more is running.
            return false;
        }
        // Incremented before the delayed request, so getPost asks for the next page.
        page++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderFragment.this.refreshLayout.endLoadingMore();
                getPost();
            }
        }, 1000);
        // Returning true means a load is in progress; the footer closes when the delayed task
        // calls endLoadingMore.
        return true;
    }
}
