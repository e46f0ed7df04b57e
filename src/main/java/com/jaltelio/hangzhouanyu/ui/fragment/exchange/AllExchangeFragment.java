/*
 * Shows one tab of the user's exchange orders, chosen by the weiZhi string given at construction
 * and kept in the fragment arguments. postResponse sends userid, state, Page and a page size of 20
 * to Interface.exchangeListPath inside a Runnable given to pool. The task passed to Util.runOnUi
 * then parses the reply into one of four bean types picked by weiZhi, fills the matching list and
 * hands it to the shared ExchangeListAdapter through a matching setter. Pull-to-refresh, load-more
 * and any "com.jaltelio.order" broadcast all end in postResponse and differ only in how they set
 * page first.
 */
package com.jaltelio.hangzhouanyu.ui.fragment.exchange;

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
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.AllEvaluateBean;
import com.jaltelio.hangzhouanyu.model.EvaluateBean;
import com.jaltelio.hangzhouanyu.model.SendGoodsBean;
import com.jaltelio.hangzhouanyu.model.TakeGoodsBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.adapter.ExchangeListAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * 我的兑换
 * <p>
 * Each instance lists exchange orders for one fixed state. The four list and total pairs match
 * the four response types, but an instance only ever fills the pair for its own weiZhi.
 */

@SuppressLint("ValidFragment")
public class AllExchangeFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private ListView exchange_lv;
    /**
     * The inflated root, kept so that initView can look up child views after onCreateView assigns
     * it.
     */
    private View view;
    /**
     * Sent as the state field of every request and used to choose which reply type is parsed.
     */
    private String weiZhi;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private Gson gson;
    private Okhttputils okhttputils;
    private Pool pool;
    private AllEvaluateBean allEvaluateBean;
    /**
     * Rows gathered for each branch; page 0 clears a list before adding to it, and later pages
     * append.
     */
    private List<AllEvaluateBean.DataBean> allDataBeans = new ArrayList<>();
    private EvaluateBean evaluateBean;
    private List<EvaluateBean.DataBean> evaluateDataBeans = new ArrayList<>();
    private TakeGoodsBean takeGoodsBean;
    private List<TakeGoodsBean.DataBean> takeDataBeans = new ArrayList<>();
    private SendGoodsBean sendGoodsBean;
    private List<SendGoodsBean.DataBean> sendDataBeans = new ArrayList<>();
    private ExchangeListAdapter exchangeListAdapter;
    private SharedPreferences readUserInfoSP;
    private String userID;
    private MsgReceiver updateReceiver;
    private BGARefreshLayout refreshLayout;
    private TextView nodata_tv;
    private Handler mHandler = new Handler();
    /**
     * Zero-based page index sent as the Page field.
     */
    private int page = 0;
    /**
     * Server totals from the last status-1 reply in each branch. Only the pair for this instance's
     * weiZhi ever leaves 0, so in the load-more test the other three comparisons read 0 > 0 and
     * stay false.
     */
    private int allDataSize,evaluateDataSize,takeDataSize,sendDataSize;

    /**
     * weiZhi is set through this constructor and kept in the arguments for the no-argument one.
     */
    public AllExchangeFragment() {
        this(null);
    }

    public AllExchangeFragment(String weiZhi) {
        this.weiZhi = weiZhi;
        //系统重建碎片时经无参构造，再放回这里的参数
        Bundle args = new Bundle();
        args.putString("weiZhi", weiZhi);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // weiZhi comes from the arguments, not the field, so a fragment rebuilt through the
        // no-argument constructor still gets its state.
        weiZhi = getArguments().getString("weiZhi");
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_all_exchange, container, false);
        initView();
        initEvent();
        // page is not reset here, so a recreated view asks for whatever page was last set.
        postResponse();
        return view;
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        // The receiver is registered on the activity here and unregistered in onDestroyView. These
        // two calls must stay paired, or the activity keeps a receiver that points at this fragment.
        updateReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltelio.order");
        getActivity().registerReceiver(updateReceiver, intentFilter);
        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        userID = readUserInfoSP.getString("userID","");
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        nodata_tv = view.findViewById(R.id.nodata_tv);
        exchange_lv = view.findViewById(R.id.exchange_lv);
        // One adapter serves all four states; each branch calls its own setter on it with weiZhi.
        exchangeListAdapter = new ExchangeListAdapter(getActivity());
        exchange_lv.setAdapter(exchangeListAdapter);

    }

    /**
     * 刷新接口
     */
    private void initEvent() {
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(holder);
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);//取消未执行的延时刷新
        // Pairs with the registration in initView, which runs each time the view is created.
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    /**
     * Any "com.jaltelio.order" broadcast reloads from the first page with this instance's state.
     */
    public class MsgReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("订单状态该表通知：","金合欢花或"+weiZhi);
            // Page 0 makes the success branch clear the list before adding, so the broadcast
            // replaces the rows instead of extending them.
            page = 0;
            postResponse();

        }
    }
    private void postResponse() {
        // Each request keeps its own dialog, form and reply, so an overlapping request cannot take them.
        final CustomProgress progress = new CustomProgress(getActivity());
        progress.showPro("正在请求数据...",false);
        // A new builder for each request, because OkHttp's FormBody.Builder keeps every field
        // added to it and would otherwise repeat userid, state and Page.
        formBodyBuilder = new FormBody.Builder();
        final FormBody formBody = formBodyBuilder
                .add("userid",userID)
                .add("state",weiZhi)
                .add("Page", String.valueOf(page))
                .add("PageSize","20")
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the raw reply is read here; parsing happens in the UI task below, once
                    // the branch for weiZhi is chosen.
                    final String result = okhttputils.Post(Interface.exchangeListPath,formBody);
                    LogUtils.e("兑换订单数据返回：",result);
                    // Every branch takes the same steps: parse, check for status 1, store the
                    // total, then on a positive total clear on page 0, append, show the list and
                    // pass the rows to the adapter. A total of 0 shows the no-data text instead,
                    // and any other status toasts the server's msg.
                    Util.runOnUi(AllExchangeFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            //全部
                            if (weiZhi.equals("0")){
                                allEvaluateBean = gson.fromJson(result,AllEvaluateBean.class);
                                if (allEvaluateBean.getStatus() == 1){
                                    allDataSize = allEvaluateBean.getTotal();
                                    if (allEvaluateBean.getTotal() > 0){
                                        if (page == 0){
                                            allDataBeans.clear();
                                        }
                                        allDataBeans.addAll(allEvaluateBean.getData());
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        nodata_tv.setVisibility(View.GONE);
                                        // setChangeData and setTakeChangeData also receive userID;
                                        // the other two setters get only the state and the rows.
                                        exchangeListAdapter.setChangeData(weiZhi,allDataBeans,userID);
                                    }else {
                                        // A total of 0 hides the refresh layout together with the
                                        // list, and the stored rows are left as they were.
                                        refreshLayout.setVisibility(View.GONE);
                                        nodata_tv.setVisibility(View.VISIBLE);

                                    }



                                }else {
                                    Util.showToast(getActivity(),allEvaluateBean.getMsg().toString());
                                }
                            //待评价
                            }else if (weiZhi.equals("1")){
                                evaluateBean = gson.fromJson(result, EvaluateBean.class);
                                if (evaluateBean.getStatus() == 1){
                                    evaluateDataSize = evaluateBean.getTotal();
                                    if (evaluateBean.getTotal() > 0){
                                        if (page == 0) {
                                            evaluateDataBeans.clear();
                                        }
                                        evaluateDataBeans.addAll(evaluateBean.getData());
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        nodata_tv.setVisibility(View.GONE);
                                        exchangeListAdapter.setStayChangeData(weiZhi,evaluateDataBeans);

                                    }else {
                                        refreshLayout.setVisibility(View.GONE);
                                        nodata_tv.setVisibility(View.VISIBLE);
                                    }


                                }else {
                                    Util.showToast(getActivity(),evaluateBean.getMsg().toString());
                                }
                                //待提货

                            }else if (weiZhi.equals("2")){
                                takeGoodsBean = gson.fromJson(result, TakeGoodsBean.class);
                                if (takeGoodsBean.getStatus() == 1){
                                    takeDataSize = takeGoodsBean.getTotal();
                                    if (takeGoodsBean.getTotal() > 0){
                                        if (page == 0) {
                                            takeDataBeans.clear();
                                        }
                                        takeDataBeans.addAll(takeGoodsBean.getData());
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        nodata_tv.setVisibility(View.GONE);
                                        exchangeListAdapter.setTakeChangeData(weiZhi,takeDataBeans,userID);

                                    }else {
                                        refreshLayout.setVisibility(View.GONE);
                                        nodata_tv.setVisibility(View.VISIBLE);
                                    }


                                }else {
                                    Util.showToast(getActivity(),takeGoodsBean.getMsg().toString());
                                }
                            //已完成
                            }else {
                                // Reached for any state other than "0", "1" and "2".
                                sendGoodsBean = gson.fromJson(result, SendGoodsBean.class);
                                if (sendGoodsBean.getStatus() == 1){
                                    sendDataSize = sendGoodsBean.getTotal();
                                    if (sendGoodsBean.getTotal() > 0){
                                        if (page == 0) {
                                            sendDataBeans.clear();
                                        }
                                        sendDataBeans.addAll(sendGoodsBean.getData());
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        nodata_tv.setVisibility(View.GONE);
                                        exchangeListAdapter.setSuccessChangeData(weiZhi,sendDataBeans);
                                    }else {
                                        refreshLayout.setVisibility(View.GONE);
                                        nodata_tv.setVisibility(View.VISIBLE);

                                    }


                                }else {
                                    Util.showToast(getActivity(),sendGoodsBean.getMsg().toString());
                                }
                            }
                        }
                    });
                    // The dialog is dismissed right after the UI task is handed over, not from
                    // inside it.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    Util.runOnUi(AllExchangeFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            // A failed load-more asks for the same page again next time.
                            if (page > 0) {
                                page--;
                            }
                            Util.showToast(getActivity(),"请求超时...");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Reset first so that the reply replaces the list.
        page = 0;
        // The parameter shadows the field, hence AllExchangeFragment.this.refreshLayout. The
        // spinner closes before the request, whose own dialog covers the wait, and onDestroyView
        // cancels this runnable if it is still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 结束刷新
                AllExchangeFragment.this.refreshLayout.endRefreshing();
                postResponse();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // Example: for weiZhi "2" with takeDataSize 30 and 20 rows, 30 > 20 holds, page becomes 1
        // and page 1 is requested after 1000 ms; with 30 rows every comparison is false and page
        // stays where it is.
        if (allDataSize > allDataBeans.size() || evaluateDataSize > evaluateDataBeans.size() || takeDataSize > takeDataBeans.size() || sendDataSize > sendDataBeans.size() ){
            page++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 结束刷新
                    AllExchangeFragment.this.refreshLayout.endLoadingMore();
                    postResponse();
                }
            }, 1000);
            // true tells the layout that a load is under way until endLoadingMore runs in the
            // delayed task.
            return true;
        }else {
            // Nothing is left to fetch, so the footer closes at once.
            this.refreshLayout.endLoadingMore();
            Util.showToast(getActivity(), "没有更多了哦");
            return false;
        }

    }
}
