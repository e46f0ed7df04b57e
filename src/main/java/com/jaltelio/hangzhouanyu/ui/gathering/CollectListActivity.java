/*
 * Lists the records that DbManger.find returns for "collect" and switches between the list and a
 * no-data text depending on whether any exist. A local broadcast receiver, registered in initEvent
 * and unregistered in onDestroy, reacts to the "startStop" extra. "start" shows a progress dialog.
 * Any other value hides it and reloads the list from the database, so the screen reflects records
 * that were submitted while it was open.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.service.sqliteserver.DbManger;
import com.jaltelio.hangzhouanyu.service.sqliteserver.FaultSubBean;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.ui.adapter.GatheringDataAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.util.List;

public class CollectListActivity extends Activity {
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(com.jaltelio.hangzhouanyu.R.id.nodata_tv)
    private TextView nodata_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.collect_lv)
    private ListView collect_lv;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    /**
     * Rows from the most recent getData call; each reload replaces the whole list.
     */
    private List<FaultSubBean> filure=null;

    private GatheringDataAdapter dataAdapter;


    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private CustomProgress progress;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_collect_list);
        // Fills the @BindView fields; initEvent dereferences them, so binding must come first.
        BindUtil.BindUtil(this);
        initEvent();
    }


    private void initEvent(){
        // Obtained before anything else because the adapter constructor and the receiver
        // registration below both use it.
        localBroadcastManager=LocalBroadcastManager.getInstance(this);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_center_tv.setText("待上传采集");
        // Created before the receiver is registered, because onReceive calls methods on it.
        progress = new CustomProgress(this);
        dataAdapter=new GatheringDataAdapter(this,localBroadcastManager);
        collect_lv.setAdapter(dataAdapter);
        intentFilter=new IntentFilter();
        // The receiver only hears broadcasts sent with exactly this action string.
        intentFilter.addAction("com.example.dev.receiver5.LOCAL_BROADCAST");
        localReceiver=new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver,intentFilter);
        // Runs last, after the adapter is attached, so the first load fills the visible list.
        getData();
    }
    private void getData(){
        // The result is used directly with size(), so find is expected to return a list, empty
        // when nothing is stored.
        filure= DbManger.find("collect",this);
        if(filure.size()>0){
            nodata_tv.setVisibility(View.GONE);
            collect_lv.setVisibility(View.VISIBLE);
        }else{
            nodata_tv.setVisibility(View.VISIBLE);
            collect_lv.setVisibility(View.GONE);
        }
        // Called in both branches, so an empty result also clears rows left from an earlier load.
        dataAdapter.setData(filure);
    }
    class LocalReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast must carry a "startStop" extra. "start" opens the dialog, and any
            // other value such as "stop" counts as finished.
            if(intent.getStringExtra("startStop").equals("start")){
                progress.showPro("数据正在提交...",false);
            }else{
                progress.dissPro();
                getData();

            }
        }
    }
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in initEvent; an open progress dialog is also closed before
        // the activity goes away.
        localBroadcastManager.unregisterReceiver(localReceiver);
        if(progress!=null){
            if(progress.isShowing()){
                progress.dissPro();
            }
        }
    }
}
