/*
 * Shows the recycling collectors for the user's area. initEvent reads the saved "userAddress",
 * reduces it to an area name with Util.DivisionString and wires the back button and the list.
 * getPost then posts that area name to Interface.collectorPath on a Pool worker thread and parses
 * the JSON into CollectorlistBean. It switches back to the UI thread to show either the list or a
 * no-data message. Tapping a row opens CollectorDetailsActivity with that row's id, so the
 * response must be loaded before any click.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.CollectorlistBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.adapter.RecyclingPeopleListViewAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * Lint's wrong-constant check is silenced for the whole class; getSharedPreferences below is
 * passed MODE_APPEND.
 */
@SuppressLint("WrongConstant")
public class CollectorListActivity extends Activity implements AdapterView.OnItemClickListener {
    //初始化View.接口，参数
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    /**
     * Worker executor; getPost submits the blocking HTTP call here so the main thread never waits
     * on the network.
     */
    private Pool pool;
    private String result;
    private Okhttputils okhttputils;
    /**
     * Written on the worker thread and read on the UI thread. onItemClick indexes its data list by
     * row position, so the adapter rows must stay in getData() order.
     */
    private CollectorlistBean collectorlistBean;
    private SharedPreferences readUserInfoSP;
    private String userAddress, areaName;
    /**
     * This initial builder is never used, because getPost replaces it before every request.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private RecyclingPeopleListViewAdapter peopleListViewAdapter;
    /**
     * The list and empty-text IDs come from com.jaltelio.hangzhouanyu.R, while the title bar IDs
     * come from com.jaltelio.anyuhuiyuan.R.
     */
    @BindView(com.jaltelio.hangzhouanyu.R.id.recycling_people_lv)
    private ListView recycling_people_lv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.nodata_tv)
    private TextView nodata_tv;
    private CustomProgress progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be bound before initEvent sets their listeners, and initEvent must run before
        // getPost, which reads areaName, pool and okhttputils.
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_smart_city);
        //治具绑定
        BindUtil.BindUtil(this);
        //初始化方法
        initEvent();
        //开始请求
        getPost();
    }

    private void initEvent() {
        //创建OkHttpUtils对象
        pool = new Pool();
        okhttputils = new Okhttputils();
        // A missing "userAddress" gives an empty string, which is still passed to
        // Util.DivisionString.
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        userAddress = readUserInfoSP.getString("userAddress", "");
        //拆分字段中的城市但区县
        areaName = Util.DivisionString(userAddress);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭窗体
                finish();
            }
        });
//        设置标题
        title_center_tv.setText("回收员");
//        设置适配器
        peopleListViewAdapter = new RecyclingPeopleListViewAdapter(this);
//        加载适配器
        recycling_people_lv.setAdapter(peopleListViewAdapter);
//        listView的点击事件
        recycling_people_lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The collector's id is converted to a String and passed as the "collectorID" extra.
        Intent intent = new Intent(this, CollectorDetailsActivity.class);
        intent.putExtra("collectorID", String.valueOf(collectorlistBean.getData().get(position).getId()));
        startActivity(intent);
    }

    /*
    *
    * 拼接参数开始请求
    * */
    private void getPost() {
        //展示提示框
        progress = new CustomProgress(this);
        // The dialog stays up until dissPro is called from the worker, on either the success or
        // the failure path.
        progress.showPro("正在请求...", false);
//        拼接需要提交的参数
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder.add("areaname", areaName)
                .build();
//        执行POST操作
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking call on the pool thread; result holds the raw response body.
                    result = okhttputils.Post(Interface.collectorPath, formBody);
                    Gson gson = new Gson();
                    collectorlistBean = gson.fromJson(result, CollectorlistBean.class);
                    // The TimerTask is used only as a Runnable here, because view changes must
                    // happen on the main thread.
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
//                            判断
                            if (collectorlistBean.getStatus() == 1) {
//                                隐藏没有数据提示
                                nodata_tv.setVisibility(View.GONE);
//                                显示ListView
                                recycling_people_lv.setVisibility(View.VISIBLE);
//                                调用刷新适配器方法
                                peopleListViewAdapter.refreshData(collectorlistBean.getData());
                            } else {
//                                提示暂无数据
                                nodata_tv.setText("暂无数据");
//                                显示提示没有数据界面
                                nodata_tv.setVisibility(View.VISIBLE);
//                                隐藏ListView
                                recycling_people_lv.setVisibility(View.GONE);
                            }
                        }
                    });
                    LogUtils.e("返回的结果", result);
                    // Runs on the worker thread right after the UI block is posted, so the dialog
                    // may close before the list is updated.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    LogUtils.e("返回的数据异常：：", e.toString());
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(CollectorListActivity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }


}
