/*
 * Shows a paged list of news for one category inside a pull-to-refresh layout, and opens
 * NewsDetailsActivity for a tapped row. getPost maps the category to a case code and posts the
 * area ID, case, page and page size to Interface.newsListPath on a Pool thread. It then posts the
 * handling of the reply to the UI thread. Pages accumulate in dataBeans, which is cleared only
 * when page 0 comes back. Pulling down resets page to 0, and loading more raises page while fewer
 * rows are held than the server's total.
 */
package com.jaltelio.hangzhouanyu.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.NewsListBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.activity.NewsDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.adapter.NiewListViewAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * 新闻列表Fragment
 */
@SuppressLint("ValidFragment")
public class NewsListFragment extends Fragment implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {

    private View view;
    private String result;

    private Pool pool;
    private Okhttputils okhttputils;

    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;


    private BGARefreshLayout refreshLayout;
    private ListView news_lv;
    private NiewListViewAdapter listViewAdapter;

    private TextView noany_tv;

    private SharedPreferences readUserInfoSP;
    private String userAddressID;

    /**
     * Zero-based page index sent as "Page"; pull-to-refresh resets it and load-more raises it.
     */
    private int page = 0;
    private NewsListBean newsListBean;
    /**
     * All rows loaded so far; the adapter gets this list and onItemClick indexes it.
     */
    private List<NewsListBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * The server's total item count from the last successful reply, compared with dataBeans.size()
     * to decide whether another page exists.
     */
    private int dataSize;

    private String caseID;
    private Handler mHandler = new Handler();
    //进度条
    private CustomProgress progress;

    //类型(0为领导,1为智能,其他为小区新闻)
    private String selectID;



    public NewsListFragment() {
        this(null);
    }

    public NewsListFragment(String selectID) {
        this.selectID = selectID;
        //系统重建碎片时经无参构造，再放回这里的参数
        Bundle args = new Bundle();
        args.putString("selectID", selectID);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read from the arguments, as the field is unset when the fragment is rebuilt through the
        // no-argument constructor.
        selectID = getArguments().getString("selectID");
        view = inflater.inflate(R.layout.fragment_news_list_view, container, false);
        pool = new Pool();
        okhttputils = new Okhttputils();
        intView();
        initEvent();
        getPost();

        return view;
    }


    @SuppressLint("WrongConstant")
    private void intView() {
        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        userAddressID = readUserInfoSP.getString("userAddressID", "");
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        news_lv = (ListView) view.findViewById(R.id.news_lv);
        noany_tv = (TextView) view.findViewById(R.id.noany_tv);
        news_lv.setOnItemClickListener(this);
        listViewAdapter = new NiewListViewAdapter(getActivity());

    }

    private void initEvent() {
        news_lv.setAdapter(listViewAdapter);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(holder);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        intent.putExtra("webType", "news");
        // The clicked position indexes dataBeans directly, the same list last passed to the
        // adapter.
        intent.putExtra("newsID", String.valueOf(dataBeans.get(i).getId()));
        startActivity(intent);
    }

    private void getPost() {

        // A new progress dialog is created and shown on every request, including those from
        // refresh and load-more.
        progress  = new CustomProgress(getActivity());
        progress.showPro("正在加载...",false);
        // Maps the category to the server's case code: selectID "0" sends "2", "1" sends "0", and
        // anything else sends "1".
        if(selectID.equals("0")){
            caseID = "2";
        }else if(selectID.equals("1")){
            caseID = "0";
        }else{
            caseID = "1";
        }

        // 每次请求重新构建参数，避免重复累加
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("allareaid", userAddressID)
                .add("case", caseID)
                .add("Page", String.valueOf(page))
                .add("PageSize", "20")
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.newsListPath, formBody);
                    Gson gson = new Gson();
                    newsListBean = gson.fromJson(result, NewsListBean.class);
                    LogUtils.e("新闻列表返回数据：",result);
                    Util.runOnUi(NewsListFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            // Status 1 with data: page 0 replaces dataBeans and later pages append
                            // to it. An empty page or any other status hides the list and shows
                            // noany_tv, even if earlier pages were already loaded.
                            if (newsListBean.getStatus() == 1) {
                                dataSize = newsListBean.getTotal();
                                if (newsListBean.getData().size() > 0) {
                                    if (page == 0) {
                                        dataBeans.clear();
                                    }
                                    dataBeans.addAll(newsListBean.getData());
                                    noany_tv.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    listViewAdapter.setChangeData(dataBeans);

                                } else {
                                    noany_tv.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            } else {
                                noany_tv.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Called on the pool thread right after the UI task is posted, not from inside
                    // that task.
                    progress.dissPro();

                } catch (IOException | JsonParseException e) {

                    e.printStackTrace();
                    progress.dissPro();
                    Util.runOnUi(NewsListFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "请求超时...", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // Waits one second on mHandler, ends the refresh animation, then reloads from page 0 so
        // the reply replaces dataBeans.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endRefreshing();
                page = 0;
                getPost();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // page is raised before the check. Another page is requested only while the server total
        // exceeds the rows held. For example, with a total of 45, loads run after 20 and after 40
        // rows; at 45 the toast shows and false is returned.
        page = page + 1;
        if (dataSize > dataBeans.size()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endLoadingMore();
                    getPost();
                }
            }, 1000);
            return true;
        } else {
            Util.showToast(getActivity(), "没有更多了哦");
            return false;
        }
    }

}
