/*
 * Shows the signed-in user's shipping addresses. It loads them by posting the stored user id to
 * the address endpoint on a worker pool, then renders the parsed reply on the UI thread. onCreate
 * must run initView, then initEvent, then postResponse: the event setup needs the views and the
 * "type" extra, and the request needs the user id and the adapter. When started with type "1" the
 * screen works as a picker, returning the tapped row to the caller as result code 9999 with its
 * fields as string extras. An update broadcast reloads the list through the same request path.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.AdressBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.adapter.ReceivingAddressAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

@SuppressLint("WrongConstant")
public class ReceivingAddressActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private MsgReceiver updateReceiver;
    private ImageView back_img;
    private TextView title_center_tv;
    private ListView addres_lv;
    private TextView nodata_tv;
    private Button add_addres_but;
    private SharedPreferences readUserInfoSP;
    private String userID;
    private Okhttputils okhttputils;
    private Gson gson;
    private Pool pool;
    private CustomProgress progress;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private String result;
    /**
     * Last parsed reply. It is written on the pool thread and read by the UI runnable and by
     * onItemClick, whose row positions index its data list.
     */
    private AdressBean adressBean;
    private ReceivingAddressAdapter addressAdapter;
    /**
     * The launching intent's "type" extra; only "1" makes rows selectable.
     */
    private String selectAdres;
    private ImageView no_data_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_address);
        initView();
        initEvent();
        postResponse();
    }

    private void initView() {
        // A missing userID yields an empty string, which is still sent as the userid parameter.
        readUserInfoSP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        userID = readUserInfoSP.getString("userID", "");
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(this);
        // Every "com.jaltelio.UPDATE_ADDRESS" broadcast reloads the list. The receiver stays
        // registered until onDestroy unregisters it.
        updateReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltelio.UPDATE_ADDRESS");
        registerReceiver(updateReceiver, intentFilter);
        selectAdres = getIntent().getStringExtra("type");
        back_img = (ImageView) findViewById(com.jaltelio.anyuhuiyuan.R.id.back_img);
        title_center_tv = (TextView) findViewById(com.jaltelio.anyuhuiyuan.R.id.title_center_tv);
        title_center_tv.setText("收货地址");
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        addres_lv = (ListView) findViewById(R.id.addres_lv);
        add_addres_but = findViewById(R.id.add_addres_but);

    }

    private void initEvent() {
        back_img.setOnClickListener(this);
        add_addres_but.setOnClickListener(this);
        // Rows respond to taps only in picker mode; otherwise the list is display-only.
        if (selectAdres.equals("1")) {
            addres_lv.setOnItemClickListener(this);
        }
        addressAdapter = new ReceivingAddressAdapter(ReceivingAddressActivity.this);
        addres_lv.setAdapter(addressAdapter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.putExtra("isChange", "yesList");
        // Position i indexes the same data list last handed to the adapter, so the row and the
        // extras match. Every field is sent as a String, including the numeric id and the default
        // flag.
        intent.putExtra("addressID", String.valueOf(adressBean.getData().get(i).getId()));
        intent.putExtra("userName", adressBean.getData().get(i).getShippingusername().toString());
        intent.putExtra("userPhone", adressBean.getData().get(i).getTel().toString());
        intent.putExtra("userProvince", adressBean.getData().get(i).getShippingaddress().toString());
        intent.putExtra("userAdress", adressBean.getData().get(i).getShippingaddressdetail().toString());
        intent.putExtra("isdefault", String.valueOf(adressBean.getData().get(i).getIsdefault()));
        // A caller that started this screen for a result receives code 9999; isChange "yesList"
        // marks that the address came from this list.
        setResult(9999, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.jaltelio.anyuhuiyuan.R.id.back_img:
                finish();
                break;
            case R.id.add_addres_but:
                Intent intent = new Intent(this, AddAddresActivity.class);
                // The list is not reloaded on return from this screen; it reloads only when the
                // update broadcast arrives.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    private void postResponse() {
        // Replaces the dialog created in initView, so each request shows its own dialog.
        progress = new CustomProgress(this);
        progress.showPro("正在请求数据...", false);
        // Fresh builder so repeated requests don't accumulate duplicate parameters
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder.add("userid", userID).build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a pool thread; a network error or malformed JSON goes to the catch
                    // below.
                    result = okhttputils.Post(Interface.ShippingAddressPath, formBody);
                    adressBean = gson.fromJson(result, AdressBean.class);
                    LogUtils.e("收货数据返回：", result);
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // Status 1 means success, and total then decides between the list and
                            // the empty message. Any other status shows the server's msg as a
                            // toast.
                            if (adressBean.getStatus() == 1) {
                                if (adressBean.getTotal() > 0) {
                                    nodata_tv.setVisibility(View.GONE);
                                    addres_lv.setVisibility(View.VISIBLE);
                                    addressAdapter.setDataChange(adressBean.getData());
                                } else {
                                    nodata_tv.setVisibility(View.VISIBLE);
                                    addres_lv.setVisibility(View.GONE);
                                }
                            } else {
                                Util.showToast(ReceivingAddressActivity.this, adressBean.getMsg().toString());
                            }
                        }
                    });
                    // Dismissed from the worker thread, possibly before the UI runnable above has
                    // run.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    // Every IOException or JsonParseException is reported with the same timeout
                    // toast.
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(ReceivingAddressActivity.this, "请求超时...");
                        }
                    });
                }

            }
        });

    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler is called on the main thread, so
            // postResponse can show its dialog directly.
            postResponse();
        }
    }
}
