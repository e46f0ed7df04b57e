/*
 * Shows one paged message list, chosen by selectID, for the user stored under "userID" in the
 * "userInfo" preferences. selectID travels through the fragment arguments: "0" selects the list
 * backed by MessageMeBean, and any other value selects the list backed by MessageCompanyBean, each
 * with its own accumulated list and total. onCreateView builds the views, registers MsgReceiver
 * and sends the first request. Pull-to-refresh, load-more and every matching broadcast set page
 * and then call postResponse again. onDestroyView cancels pending delayed reloads and unregisters
 * the receiver.
 */
package com.jaltelio.hangzhouanyu.ui.fragment;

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
import com.jaltelio.hangzhouanyu.model.MessageCompanyBean;
import com.jaltelio.hangzhouanyu.model.MessageMeBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.adapter.MessageListViewAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * The lint check is suppressed for the constructor that takes selectID; it keeps the value in the
 * arguments, so the no-argument constructor can rebuild the fragment.
 */
@SuppressLint("ValidFragment")
public class MessagesListFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Root view inflated in onCreateView; intView looks up its children from it, so it must be set
     * before intView runs.
     */
    private View view;

    private ListView message_lv;
    private MessageListViewAdapter messageListViewAdapter;

    private CustomProgress progress;
    private Pool pool;
    private Gson gson;
    private Okhttputils okhttputils;
    private String result;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private SharedPreferences readUserInfoSP;

    //用户ID
    private String userID;

    /**
     * Only the bean that matches selectID is ever assigned; the other stays null.
     */
    private MessageMeBean messageMeBean;
    private MessageCompanyBean messageCompanyBean;
    private TextView nodata_tv;
    private BGARefreshLayout refreshLayout;
    private int page = 0;

    /**
     * Items from every page since the last page-0 reply, one list per kind; only the list that
     * matches selectID grows.
     */
    private List<MessageMeBean.DataBean> meBeanList = new ArrayList<>();
    private List<MessageCompanyBean.DataBean> companyBeanList = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * Both totals are kept so that load-more can test them together; the unused one stays 0.
     */
    private int meDataSize;// 我的消息总的数据源条数
    private int companyDataSize;// 公司消息总的数据源条数

    private String selectID;
    /**
     * Kept in a field so that onDestroyView unregisters the same instance that intView registered.
     */
    private MsgReceiver updateReceiver;

    public MessagesListFragment() {
        // Delegates with null, so the arguments carry a null selectID.
        this(null);
    }

    public MessagesListFragment(String selectID) {
        this.selectID = selectID;
        //系统重建碎片时经无参构造，再放回这里的参数
        Bundle args = new Bundle();
        args.putString("selectID", selectID);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // selectID is read from the arguments each time the view is built, replacing whatever the
        // constructor stored in the field.
        selectID = getArguments().getString("selectID");
        view = inflater.inflate(R.layout.fragment_message_list_view, container, false);
        // intView must run first, because initEvent sets the adapter on message_lv and the
        // delegate on refreshLayout, and intView is where both are found.
        intView();
        initEvent();
        // The first request goes out with page 0 once the views and listeners are ready.
        postResponse();
        return view;
    }

    private void intView() {
        message_lv = (ListView) view.findViewById(R.id.message_lv);
        messageListViewAdapter = new MessageListViewAdapter(getActivity());
        //注册广播
        updateReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltelio.message");
        // Any "com.jaltelio.message" broadcast triggers postResponse through MsgReceiver. This
        // registration must stay paired with the unregister in onDestroyView, and both go through
        // getActivity().
        getActivity().registerReceiver(updateReceiver, filter);
        nodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);

    }

    @Override
    public void onDestroyView() {
        // Without this, a queued runnable could call endRefreshing or postResponse after the view
        // has been destroyed.
        mHandler.removeCallbacksAndMessages(null);//取消未执行的延时刷新
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    @SuppressLint("WrongConstant")
    private void initEvent() {
        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        userID = readUserInfoSP.getString("userID", "");
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();

        message_lv.setAdapter(messageListViewAdapter);
        // 设置下拉刷新提示
        refreshLayout.setDelegate(this);
        //实例化自定义生成ViewHolder
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }


    //获取消息列表
    private void postResponse() {
        progress = new CustomProgress(getActivity());
        progress.showPro("正在请求数据...", false);
        // 每次请求使用新的 Builder，避免重复提交上次的参数
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid", userID)
                .add("case", selectID)
                .add("Page", String.valueOf(page))
                .add("PageSize", "20")
                .build();
        // Only the Post call runs in this Runnable; the JSON is parsed in the task passed to
        // Util.runOnUi, where selectID picks the bean type.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.messagePath, formBody);
                    LogUtils.e("用户反馈数据返回：", result);
                    Util.runOnUi(MessagesListFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            //区分请求结果是我的还是公司返回的数据
                            if (selectID.equals("0")) {
                                messageMeBean = gson.fromJson(result, MessageMeBean.class);
                                // The total is stored before the status check, so a reply with a
                                // non-1 status still overwrites it.
                                meDataSize = messageMeBean.getTotal();
                                if (messageMeBean.getStatus() == 1) {
                                    // A total of 0 shows nodata_tv and hides the list. Otherwise
                                    // page 0 clears the list and later pages append: with a total
                                    // of 30 and 20 per page, page 0 leaves 20 items and page 1
                                    // leaves 30.
                                    if (messageMeBean.getTotal() > 0) {
                                        nodata_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        if (page == 0) {
                                            meBeanList.clear();
                                        }
                                        meBeanList.addAll(messageMeBean.getData());
                                        // The adapter receives the whole accumulated list together
                                        // with selectID.
                                        messageListViewAdapter.setMeDataChange(meBeanList, selectID);
                                    } else {
                                        nodata_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Any status other than 1 shows the server message and keeps
                                    // the current list.
                                    Util.showToast(getActivity(), messageMeBean.getMsg());
                                }
                            } else {
                                // Any selectID other than "0" lands in this MessageCompanyBean
                                // branch.
                                messageCompanyBean = gson.fromJson(result, MessageCompanyBean.class);
                                companyDataSize = messageCompanyBean.getTotal();
                                if (messageCompanyBean.getStatus() == 1) {
                                    if (messageCompanyBean.getTotal() > 0) {
                                        nodata_tv.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        if (page == 0) {
                                            companyBeanList.clear();
                                        }
                                        companyBeanList.addAll(messageCompanyBean.getData());
                                        messageListViewAdapter.setCompanyDataChange(companyBeanList, selectID);
                                    } else {
                                        nodata_tv.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    Util.showToast(getActivity(), messageCompanyBean.getMsg());
                                }
                            }
                        }
                    });
                    // Dismissed on this path and in the catch, so an I/O failure from the Post
                    // call also closes the dialog.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    Util.runOnUi(MessagesListFragment.this, new TimerTask() {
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
        // page 0 makes the reply replace the list instead of extending it.
        page = 0;
        // The spinner closes after one second, just before the reload is sent, not when the data
        // arrive.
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
        // Only one list is ever filled, so the unused side compares 0 with 0 and is false, and the
        // test effectively checks the active list. A total of 30 with 20 loaded passes and page
        // becomes 1; with 30 loaded, both sides fail.
        if (meDataSize > meBeanList.size() || companyDataSize > companyBeanList.size()) {
            page++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 结束刷新
                    refreshLayout.endLoadingMore();
                    postResponse();
                }
            }, 1000);
            // The delayed runnable ends the loading-more state itself; the else branch ends it at
            // once and returns false.
            return true;
        } else {
            refreshLayout.endLoadingMore();
            Util.showToast(getActivity(), "没有更多了哦");
            return false;
        }
    }

    //获取广播数据
    public class MsgReceiver extends BroadcastReceiver {

        /**
         * As a non-static inner class, it changes the enclosing fragment's page and reruns its
         * request for each "com.jaltelio.message" broadcast received while it is registered.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the first page, which replaces the list.
            page = 0;
            postResponse();
        }
    }
}
