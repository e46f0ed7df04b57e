/*
 * Lists success cases fetched from Interface.SuccessAreaPath. onCreate binds the annotated views,
 * initEvent creates the pool, Gson, HTTP helper and list adapter, and postResponse then runs a GET
 * on the pool. With status 1, a positive total shows the list and passes the data to the adapter,
 * and a zero total shows the empty label instead. Any other status shows the server's message, and
 * network or parse failures show a timeout toast.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.SuccessCaseBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.adapter.SuccessListViewAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

public class SuccessCaseActivity extends Activity{
    /**
     * These two ids come from com.jaltelio.anyuhuiyuan.R, which is the imported R. The list and
     * empty-label ids come from com.jaltelio.hangzhouanyu.R.
     */
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.success_lv)
    private ListView success_lv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.nodata_tv)
    private TextView nodata_tv;
    /**
     * Attached to the list once in initEvent; rows are passed to it later through setDataChange.
     */
    private SuccessListViewAdapter listViewAdapter;
    private String userName,userPhone,selectAddres,detailAddres;  //当前所在地
    private String result;
    private Pool pool;
    private Gson gson;
    private Okhttputils okhttputils;
    private CustomProgress progress;
    private SuccessCaseBean successCaseBean;

    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_success_case);
        // Binding must come before initEvent, which calls methods on the bound fields.
        BindUtil.BindUtil(this);
        initEvent();
        // postResponse has to follow initEvent, because it uses the pool, Gson, HTTP helper and
        // adapter that initEvent creates.
        postResponse();
    }

    private void initEvent() {
        //初始化线程池
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(this);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_center_tv.setText("成功案例");
        listViewAdapter = new SuccessListViewAdapter(this);
        success_lv.setAdapter(listViewAdapter);
    }

    /*
    * 获取成功案例数据
    * */
    private void postResponse(){
        // This new dialog replaces the one made in initEvent; only this instance is shown and
        // later dismissed.
        progress = new CustomProgress(this);
        progress.showPro("正在上传数据...", false);
        formBody = formBodyBuilder.build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.get(Interface.SuccessAreaPath);
                    // A reply that is not valid JSON makes Gson throw JsonParseException, which
                    // goes to the catch below.
                    successCaseBean = gson.fromJson(result, SuccessCaseBean.class);
                    LogUtils.e("收货数据返回：",result);
                    // TimerTask is used here only as a Runnable for runOnUiThread and is never
                    // scheduled on a Timer.
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            if(successCaseBean.getStatus()==1){
                                // The total decides what is visible: a total of 3 hides the empty
                                // label and shows the list, while a total of 0 shows the label,
                                // hides the list and leaves the adapter unchanged.
                                if(successCaseBean.getTotal()>0){
                                    nodata_tv.setVisibility(View.GONE);
                                    success_lv.setVisibility(View.VISIBLE);
                                    listViewAdapter.setDataChange(successCaseBean.getData());
                                }else{
                                    nodata_tv.setVisibility(View.VISIBLE);
                                    success_lv.setVisibility(View.GONE);
                                }
                            }else{
                                // With any status other than 1, both views keep their layout
                                // visibility and only the server's message is shown.
                                Util.showToast(SuccessCaseActivity.this,successCaseBean.getMsg().toString());
                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    // IO failures and malformed JSON both dismiss the dialog and show the same
                    // timeout toast.
                    e.printStackTrace();
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(SuccessCaseActivity.this,"请求超时...");
                        }
                    });
                }
            }
        });
    }
}
