/*
 * Shows the recycling orders of one state in a paged list with pull-to-refresh. The state code
 * comes through the fragment arguments and is sent in a POST, together with the user and area IDs
 * from stored preferences; the POST runs on a thread pool. The reply is parsed into one of four
 * bean types picked by that code, appended to the matching list, and passed to the shared adapter.
 * Pull-down reloads from page 0 and pull-up asks for the next page while the server total exceeds
 * the rows held, each after a one-second Handler delay. A receiver on the host activity drops
 * entries from the state "2" list by ID.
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
 * The lint check is silenced for the constructor that takes the order state; it keeps the state in
 * the arguments, so the no-argument constructor can rebuild the fragment.
 */
@SuppressLint("ValidFragment")
public class ProcessedOrderFragment extends Fragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


    private View view;
    private ListView order_lv;
    private Okhttputils okhttputils;
    private Pool pool;
    /**
     * Raw response body. The pool thread writes it and the task handed to Util.runOnUi later reads
     * it, so each request overwrites it before its own parse runs.
     */
    private String result;
    /**
     * getPost replaces this with a fresh builder each time, so fields from an earlier page are
     * never added twice.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private Gson gson;
    private ProcesseBean processeBean;
    /**
     * Four accumulating lists, one for each state code ("0", "1", "2" and any other value). Only
     * the list for this instance's selectID receives data, and it is cleared when a page-0
     * response arrives.
     */
    private List<ProcesseBean.DataBean> processeBeanList = new ArrayList<>();
    private OrderListViewAdapter orderListViewAdapter;

    /**
     * userID and userAddressID are read from the "userInfo" preferences and default to empty.
     * addressID is derived from userAddressID by Util.DivisionString and sent as "areaid".
     */
    private String userID,addressID,userAddressID;

    private CustomProgress progress;

    private ProcessingBean processingBean;
    private List<ProcessingBean.DataBean> processingBeanList = new ArrayList<>();
    private ProcessedBean processedBean;
    private List<ProcessedBean.DataBean> processedBeanList = new ArrayList<>();
    private ProcessedSuccessBean processedSuccessBean;
    private List<ProcessedSuccessBean.DataBean> processedSuccessList = new ArrayList<>();

    private TextView noany_tv;
    private SharedPreferences readUserInfoSP;

    private MsgReceiver updateReceiver;

    private BGARefreshLayout refreshLayout;


    private Handler mHandler = new Handler();

    /**
     * Sent as "state" and compared with "0", "1" and "2" to pick the bean type, so it must be
     * non-null when a response is handled.
     */
    private  String selectID;

    /**
     * Zero-based page index sent as "Page"; 0 replaces the list and higher values append to it.
     */
    private int page = 0;

    /**
     * Server totals for each state. The three states this instance never loads keep their initial
     * 0, so their terms in the load-more test are always false.
     */
    private int processeSize,processingSize,processedSize,processedSuccessSize;


    /**
     * Passes a null state; the system supplies the saved arguments when it rebuilds the fragment.
     */
    public ProcessedOrderFragment() {
        this(null);
    }

    public ProcessedOrderFragment(String selectId) {
        selectID = selectId;
        //系统重建碎片时经无参构造，再放回这里的参数
        Bundle args = new Bundle();
        args.putString("selectID", selectId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reading the arguments instead of the field lets a rebuilt fragment recover the state its
        // constructor stored.
        selectID = getArguments().getString("selectID");
        view = inflater.inflate(R.layout.fragment_recovery_processed_view,container,false);

        // intView must run first, because initEvent and getPost use the list view, adapter,
        // refresh layout, IDs and pool it creates.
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
        userAddressID = readUserInfoSP.getString("userAddressID","");
        addressID = Util.DivisionString(userAddressID);

        noany_tv = view.findViewById(R.id.noany_tv);

        order_lv = view.findViewById(R.id.order_lv);
        order_lv.setOnItemClickListener(this);

        // The adapter gets the state code here and again with each data call in getPost.
        orderListViewAdapter = new OrderListViewAdapter(getActivity(),selectID);

        refreshLayout = view.findViewById(R.id.refreshLayout);


        // The receiver is registered on the host activity, not the fragment, so onDestroyView must
        // unregister it from that same activity.
        updateReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltelio.recyclingOrder");
        getActivity().registerReceiver(updateReceiver, filter);

    }

    private void initEvent() {
        order_lv.setAdapter(orderListViewAdapter);
        refreshLayout.setDelegate(this);
        //设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }



    /**
     * Listens for "com.jaltelio.recyclingOrder" and removes the matching order from the state "2"
     * list only; the other three lists are never touched.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each bean's numeric id is turned into a string and compared with the "huishouID"
            // extra; if the extra is null, equals never matches.
            String huishouID = intent.getStringExtra("huishouID");
            for(int i = 0;i<processedBeanList.size();i++){
                if(String.valueOf(processedBeanList.get(i).getId()).equals(huishouID)){
                    // Removal is by object, and the adapter is refreshed after each match.
                    processedBeanList.remove(processedBeanList.get(i));
                    orderListViewAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);//取消未执行的延时刷新
        // Unregistered before super.onDestroyView while getActivity() still returns the activity that
        // registered it.
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    //判断是否对用户可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only logs the visibility change; loading happens in onCreateView and in the refresh
        // callbacks.
        if (getUserVisibleHint()){
            LogUtils.e("回收订单 --> 已处理","：：：可见");

        }else {
            LogUtils.e("回收订单 --> 已处理","：：：不可见");
        }
    }

    private void getPost() {
        // Shown before the request starts; it is dismissed from the pool thread on both the
        // success path and the failure path.
        progress.showPro("正在加载数据...",false);

        formBodyBuilder = new FormBody.Builder();
        // PageSize is fixed at 10. If the server honours it, a total of 25 arrives as 10, 10 and 5
        // rows for pages 0, 1 and 2.
        formBody = formBodyBuilder
                .add("userid", userID)
                .add("state", selectID)
                .add("areaid", addressID)
                .add("Page",String.valueOf(page))
                .add("PageSize","10")
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {

                try {
                    // Blocking POST on the pool thread; an IOException jumps to the catch below.
                    result = okhttputils.Post(Interface.RecoveryOrderPath,formBody);

                    LogUtils.e("回收订单返回数据："+addressID+"*********"+userID,result);
                    // Parsing and view changes both happen inside the task handed to Util.runOnUi
                    // with this fragment, not on the pool thread.
                    Util.runOnUi(ProcessedOrderFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            // Every branch runs the same steps. With status 1 it stores the total;
                            // a total of 0 shows the empty text and hides the list. Otherwise page
                            // 0 clears the list, the new rows are appended and the list goes to
                            // the adapter. Any other status shows the server's message.
                            if(selectID.equals("0")){
                                processeBean = gson.fromJson(result,ProcesseBean.class);
                                if(processeBean.getStatus() == 1){
                                    processeSize = processeBean.getTotal();
                                    // A total of 0 changes only visibility; the rows already held
                                    // are left as they were.
                                    if(processeBean.getTotal() == 0){
                                        noany_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    }else {
                                        // Page 0 comes from the first load or a pull-down, so
                                        // clearing here keeps refreshed rows from being
                                        // duplicated.
                                        if(page == 0){
                                            processeBeanList.clear();
                                        }
                                        processeBeanList.addAll(processeBean.getData());

                                        noany_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        orderListViewAdapter.processeData(processeBeanList,selectID);
                                    }
                                }else {
                                    Util.showToast(getActivity(),processeBean.getMsg().toString());
                                }
                            }else if(selectID.equals("1")){
                                processingBean = gson.fromJson(result,ProcessingBean.class);
                                if(processingBean.getStatus() == 1){

                                    processingSize = processingBean.getTotal();
                                    if(processingBean.getTotal() == 0){
                                        noany_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);

                                    }else {
                                        if(page == 0){
                                            processingBeanList.clear();
                                        }
                                        processingBeanList.addAll(processingBean.getData());

                                        noany_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        orderListViewAdapter.processingData(processingBeanList,selectID);
                                    }
                                }else {
                                    Util.showToast(getActivity(),processingBean.getMsg().toString());
                                }

                            }else if(selectID.equals("2")){
                                processedBean = gson.fromJson(result,ProcessedBean.class);
                                if(processedBean.getStatus() == 1){

                                    processedSize = processedBean.getTotal();
                                    if(processedBean.getTotal() == 0){
                                        noany_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);

                                    }else {
                                        if(page == 0){
                                            processedBeanList.clear();
                                        }
                                        processedBeanList.addAll(processedBean.getData());

                                        noany_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        orderListViewAdapter.processedData(processedBeanList,selectID);
                                    }
                                }else {
                                    Util.showToast(getActivity(),processedBean.getMsg().toString());
                                }

                            }else {
                                processedSuccessBean = gson.fromJson(result,ProcessedSuccessBean.class);
                                if(processedSuccessBean.getStatus() == 1){

                                    processedSuccessSize = processedSuccessBean.getTotal();
                                    if(processedSuccessBean.getTotal() == 0){
                                        noany_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    }else {
                                        if(page == 0){
                                            processedSuccessList.clear();
                                        }
                                        processedSuccessList.addAll(processedSuccessBean.getData());

                                        noany_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        // The adapter gets only this response's rows, while
                                        // processedSuccessList still accumulates for the load-more
                                        // count.
                                        orderListViewAdapter.successData(selectID,processedSuccessBean.getData());
                                    }
                                }else {
                                    Util.showToast(getActivity(),processedSuccessBean.getMsg().toString());
                                }
                            }

                        }
                    });
                    // Dismissed from the pool thread right after the UI task is handed over.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    LogUtils.e("回收订单失败返回数据：",e.toString());
                    progress.dissPro();
                    Util.runOnUi(ProcessedOrderFragment.this, new TimerTask() {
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
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // Reset before the delayed reload so the response replaces the list instead of appending
        // to it.
        page =0;
        // The reload waits one second on mHandler. endRefreshing closes the pull-down header
        // before getPost shows its own progress.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endRefreshing();
                getPost();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Only the current state's total can be non-zero, so this compares that state's server
        // total with the rows held. With a total of 25 and 10 rows, page goes from 0 to 1 and
        // another page is fetched; with 25 rows held, the else branch runs.
        if(ProcessedOrderFragment.this.processeSize > processeBeanList.size() || ProcessedOrderFragment.this.processingSize > processingBeanList.size()
                || ProcessedOrderFragment.this.processedSize > processedBeanList.size() ||ProcessedOrderFragment.this. processedSuccessSize > processedSuccessList.size()){
            // Incremented before the delayed call, so getPost sends the new page number.
            page++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endLoadingMore();

                    getPost();
                }
            }, 1000);
            return true;
        }else {
            // No more pages: the footer is closed at once, a toast tells the user, and false is
            // returned to the layout.
            ProcessedOrderFragment.this.refreshLayout.endLoadingMore();
            Util.showToast(getActivity(),"没有更多了哦");
            return false;
        }

    }
}
