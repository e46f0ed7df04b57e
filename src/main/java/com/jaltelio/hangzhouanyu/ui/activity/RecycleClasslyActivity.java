/*
 * Two-pane recycling category browser: a left menu of classes and a right list of items, both
 * filled from server replies and refreshed through a pull-to-refresh layout. goodsClassID holds
 * "99999" until a menu entry is tapped. While it does, the right list shows the huiclasslist of
 * the reply from getDataPost, and load-more is refused. Tapping a class switches to paged requests
 * through getData, which appends pages of ten into dataBeanList until it holds the server's total.
 * Requests run on a worker pool and post view changes back with runOnUiThread, while refresh and
 * load-more delay their reload by one second through mHandler.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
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
import com.jaltelio.hangzhouanyu.model.RecyclingClasslyBean;
import com.jaltelio.hangzhouanyu.model.RecyclingClasslyDataBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.adapter.LeftMenuAdapter;
import com.jaltelio.hangzhouanyu.ui.adapter.RightContextItemAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

public class RecycleClasslyActivity extends Activity implements
        AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Filled by BindUtil in onCreate; every bound field is null until then.
     */
    @BindView(com.jaltelio.hangzhouanyu.R.id.lv_menu)
    private ListView lv_menu;
    @BindView(com.jaltelio.hangzhouanyu.R.id.lv_home)
    private ListView lv_home;
    @BindView(com.jaltelio.hangzhouanyu.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @BindView(com.jaltelio.hangzhouanyu.R.id.nodata_tv)
    private TextView nodata_tv;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(R.id.back_img)
    private ImageView back_img;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private Pool pool;
    private String result,resultData;
    private Okhttputils okhttputils;
    private CustomProgress progress;
    private RecyclingClasslyBean recyclingClasslyBean;
    private RecyclingClasslyDataBean dataBean;
    private RightContextItemAdapter rightContextAdapter;
    private LeftMenuAdapter leftMenuAdapter;
    /**
     * Zero-based page index sent as Page; it is reset to 0 on refresh and whenever a class is
     * picked.
     */
    private int page = 0;
    /**
     * The value "99999" marks that no class has been chosen. getData is only reached after a real
     * class id replaces it, so the marker is never sent as Classid.
     */
    private String goodsClassID="99999";
    /**
     * Accumulates the pages of the chosen class. It is cleared only when a page-0 reply with a
     * nonzero total arrives.
     */
    private List<RecyclingClasslyDataBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * The class's item total from the latest reply. Load-more is allowed while dataBeanList holds
     * fewer items than that.
     */
    private int dataSize;
    /**
     * Created with the activity on the main thread, so its delayed runnables run there too.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_recycle_class);
        pool = new Pool();
        okhttputils = new Okhttputils();
        // Must follow setContentView and precede initEvent, which uses the bound views.
        BindUtil.BindUtil(this);
        initEvent();
        getDataPost();

    }

    private void initEvent() {
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_center_tv.setText("回收分类");
        leftMenuAdapter=new LeftMenuAdapter(this);
        lv_menu.setAdapter(leftMenuAdapter);
        lv_menu.setOnItemClickListener(this);

        rightContextAdapter=new RightContextItemAdapter(this);
        lv_home.setAdapter(rightContextAdapter);
        lv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(RecycleClasslyActivity.this,RecyclingSubmittedActivity.class);
                // Until a class is picked, id and title come from huiclasslist of the first reply.
                // After that they come from the class items shown, dataBeanList.
                if (goodsClassID.equals("99999")){
                    // Position i indexes huiclasslist from the getDataPost reply, the list the
                    // right adapter was given there.
                    intent.putExtra("goodsID",String.valueOf(recyclingClasslyBean.getData().getHuiclasslist().get(i).getId()));
                    intent.putExtra("goodsName",recyclingClasslyBean.getData().getHuiclasslist().get(i).getTitle().toString());
                }else {
                    intent.putExtra("goodsID",String.valueOf(dataBeanList.get(i).getId()));
                    intent.putExtra("goodsName",dataBeanList.get(i).getTitle().toString());
                }
                startActivity(intent);
            }
        });
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        //设置下拉刷新和上拉加载更多的风格    参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped entry in the menu adapter before the new class's items load.
        leftMenuAdapter.setSelectItem(position);
        leftMenuAdapter.notifyDataSetInvalidated();
        // position indexes huiclass, the list given to the menu adapter. Example: tapping the
        // third entry uses the id of huiclass.get(2) and restarts at page 0.
        goodsClassID=String.valueOf(recyclingClasslyBean.getData().getHuiclass().get(position).getId());
        page=0;
        getData();
    }
    private void getDataPost() {
        progress = new CustomProgress(this);
        progress.showPro("正在请求...", false);
        // Fresh builder so repeated requests don't accumulate duplicate parameters
        formBodyBuilder = new FormBody.Builder();
        // Only PageSize is sent; the reply carries both the class menu and the initial item list.
        formBody = formBodyBuilder.add("PageSize", "10").build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.recycleClasslyPath, formBody);
                    Gson gson=new Gson();
                    recyclingClasslyBean = gson.fromJson(result, RecyclingClasslyBean.class);
                    LogUtils.e("返回的数据：", result);
                    RecycleClasslyActivity.this.runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // A status other than 1 changes no view and shows no message.
                            if (recyclingClasslyBean.getStatus()==1){
                                // With no classes, both panes are hidden. If there are classes but
                                // no initial list, the menu stays and the empty message replaces
                                // the right pane.
                                if (recyclingClasslyBean.getData().getHuiclass().size()==0){
                                    lv_menu.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.GONE);
                                    nodata_tv.setVisibility(View.VISIBLE);
                                }else {
                                    lv_menu.setVisibility(View.VISIBLE);
                                    leftMenuAdapter.setDataChanged(recyclingClasslyBean.getData().getHuiclass());
                                    if (recyclingClasslyBean.getData().getHuiclasslist().size()==0){
                                        refreshLayout.setVisibility(View.GONE);
                                        nodata_tv.setVisibility(View.VISIBLE);
                                    }else {
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        nodata_tv.setVisibility(View.GONE);
                                        rightContextAdapter.setData(recyclingClasslyBean.getData().getHuiclasslist());
                                    }
                                }
                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    LogUtils.e("返回的错误：",e.toString());
                    RecycleClasslyActivity.this.runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(RecycleClasslyActivity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }


    /**
     * Fetches page of goodsClassID's items, PageSize "10".
     */
    private void getData() {
        progress = new CustomProgress(this);
        progress.showPro("正在请求...", false);
        // Fresh builder so the previous class id and page size are not sent again
        formBodyBuilder = new FormBody.Builder();
        // Example: the second load-more for class 7 sends Classid 7, Page 2 and PageSize 10.
        formBody = formBodyBuilder.add("Classid",goodsClassID)
                .add("Page",String.valueOf(page)).add("PageSize", "10").build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    resultData = okhttputils.Post(Interface.recycleClasslyDataPath, formBody);
                    Gson gson=new Gson();
                    dataBean = gson.fromJson(resultData, RecyclingClasslyDataBean.class);
                    LogUtils.e("返回的数据：", resultData);
                    RecycleClasslyActivity.this.runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // The server's total, for the load-more check.
                            dataSize=dataBean.getTotal();
                            // The status check comes after dataSize is set, so a reply with any
                            // other status still replaces the total used by load-more.
                            if (dataBean.getStatus()==1){
                                // A zero total hides the list but leaves dataBeanList as it was.
                                if (dataBean.getTotal()==0){
                                    nodata_tv.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                }else{
                                    // Page 0 means a new class or a refresh, so earlier items are
                                    // dropped; later pages append. Example: with a total of 25,
                                    // pages 0, 1 and 2 bring 10, 10 and 5 items, and the list
                                    // reaches 25.
                                    if (page==0){
                                        dataBeanList.clear();
                                    }
                                    dataBeanList.addAll(dataBean.getData());
                                    nodata_tv.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    rightContextAdapter.setDataChange(dataBeanList);
                                }
                            }
                        }
                    });
                    // Dismissed on the worker thread, independent of when the UI runnable runs.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    LogUtils.e("返回的错误：",e.toString());
                    progress.dissPro();
                    RecycleClasslyActivity.this.runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(RecycleClasslyActivity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // page is reset at once, before the delayed reload, so a refresh always asks for the first
        // page.
        page=0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The refresh indicator closes before the request starts; the progress dialog then
                // covers the load.
                refreshLayout.endRefreshing();
                // With no class picked, the whole first request is repeated, which rebuilds the
                // menu too.
                if (goodsClassID.equals("99999")){
                    getDataPost();
                }else{
                    getData();
                }
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // The initial list from getDataPost is not paged, so load-more is refused.
        if (goodsClassID.equals("99999")){
            return false;
        }else{
            // Example: a total of 25 with 10 items loaded passes the check and raises page to 1.
            // Once 25 items are held, the check fails and the toast shows instead.
            if (dataSize > dataBeanList.size()) {
                page++;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.endLoadingMore();
                        getData();
                    }
                }, 1000);
                // Returning true keeps the layout in its loading state until endLoadingMore runs
                // in the delayed runnable.
                return true;
            } else {
                Util.showToast(RecycleClasslyActivity.this, "没有更多了哦");
                // Returning false ends load-more without sending a request.
                return false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        //关闭页面时取消未执行的延时刷新
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
