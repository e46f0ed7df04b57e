/*
 * Lists a user's saved delivery addresses and wires each row's controls. Data arrives only through
 * setDataChange, and getView binds name, phone, address and the default-address icon. Edit opens
 * AddAddresActivity with the row's fields. Delete and set-default each build a form with the
 * address id and the userID read at construction. They post it on a Pool worker, then return to
 * the UI thread to toast the outcome. The Context must be an Activity, since both request paths
 * cast it to run code on the UI thread.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.AdressBean;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.activity.AddAddresActivity;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * Each row can be edited, deleted or made the default. Deletion and setting the default go to the
 * server. The list is not changed locally; a "com.jaltelio.UPDATE_ADDRESS" broadcast is sent so the
 * owner reloads it.
 */
public class ReceivingAddressAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read once in the constructor, an empty string when "userID" is absent, and sent with every
     * request.
     */
    private String userID;
    /**
     * Held by reference from setDataChange and may be null, which getCount treats as an empty
     * list.
     */
    private List<AdressBean.DataBean> dataChange = new ArrayList<>();
    private SharedPreferences readUserInfoSP;
    /**
     * Request state shared by both request methods. Each request overwrites formBody. Its worker
     * then writes result and publicBean, and the UI runnable reads publicBean afterwards.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private String result;
    private Pool pool;
    private Gson gson;
    private Okhttputils okhttputils;
    private PublicBean publicBean;
    private int position = 1000;
    /**
     * Replaced by a new CustomProgress at the start of each request.
     */
    private CustomProgress progress;

    @SuppressLint("WrongConstant")
    public ReceivingAddressAdapter(Context mContext) {
        this.mContext = mContext;
        // Read only here, so a userID stored after this adapter is built is not seen by it.
        readUserInfoSP = this.mContext.getSharedPreferences("userInfo", Context.MODE_APPEND);
        userID = readUserInfoSP.getString("userID", "");
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(this.mContext);
    }

    /**
     * Replaces the list and redraws. Passing null empties the view, because getCount returns 0 for
     * null.
     */
    public void setDataChange(List<AdressBean.DataBean> data) {
        this.dataChange = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 0 for a null or empty list, otherwise its size; e.g. three addresses give 3.
        return !(dataChange == null || dataChange.size() == 0) ? dataChange.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same ID, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Only a new row is inflated and looked up; a recycled row reuses the views kept in its
        // tag.
        if (converView == null) {
            viewHolder = new ViewHolder();
            converView = LayoutInflater.from(mContext).inflate(R.layout.activity_receiving_address_item, null);
            viewHolder.receive_name_user_tv = converView.findViewById(R.id.receive_name_user_tv);
            viewHolder.receive_user_phone_tv = converView.findViewById(R.id.receive_user_phone_tv);
            viewHolder.receive_user_addres_tv = converView.findViewById(R.id.receive_user_addres_tv);
            viewHolder.acquiescence_addres_ll = converView.findViewById(R.id.acquiescence_addres_ll);
            viewHolder.acquiescence_addres_img = converView.findViewById(R.id.acquiescence_addres_img);
            viewHolder.edit_tv = converView.findViewById(R.id.edit_tv);
            viewHolder.delete_tv = converView.findViewById(R.id.delete_tv);
            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        // Each getter is dereferenced with toString(), so a null field throws while binding this
        // row.
        viewHolder.receive_name_user_tv.setText(dataChange.get(position).getShippingusername().toString());
        viewHolder.receive_user_phone_tv.setText(dataChange.get(position).getTel().toString());
        // Shown as shippingaddress followed directly by shippingaddressdetail, with no separator
        // between them.
        viewHolder.receive_user_addres_tv.setText(dataChange.get(position).getShippingaddress().toString() + dataChange.get(position).getShippingaddressdetail().toString());
        // Listeners are replaced on every bind, and each captures this bind's position.
        viewHolder.edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddAddresActivity.class);
                intent.putExtra("adressID", String.valueOf(dataChange.get(position).getId()));
                intent.putExtra("name", dataChange.get(position).getShippingusername().toString());
                intent.putExtra("phone", dataChange.get(position).getTel().toString());
                intent.putExtra("address", dataChange.get(position).getShippingaddress().toString());
                intent.putExtra("adresDeta", dataChange.get(position).getShippingaddressdetail().toString());
                // isdefault and type "0" are passed as strings for AddAddresActivity to read.
                intent.putExtra("isdefault", String.valueOf(dataChange.get(position).getIsdefault()));
                intent.putExtra("type", "0");
                mContext.startActivity(intent);
            }
        });

        // Any isdefault value other than 1 shows the unselected icon.
        if (dataChange.get(position).getIsdefault() == 1) {
            // 1为选中
            viewHolder.acquiescence_addres_img.setImageResource(R.mipmap.queding);
        } else {
            // 0 为未选
            viewHolder.acquiescence_addres_img.setImageResource(R.mipmap.sel);
        }

        viewHolder.delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除地址
                postResponse(String.valueOf(dataChange.get(position).getId()), position);
            }
        });

        // The tap posts even when this row is already the default.
        viewHolder.acquiescence_addres_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSetResponse(String.valueOf(dataChange.get(position).getId()),position);
            }
        });
        return converView;
    }

    /**
     * 删除地址
     *
     * @param AdressID
     */
    private void postResponse(final String AdressID, final int position) {
        // A fresh dialog is shown per request before the worker starts. Both the normal path and
        // the exception path dismiss it.
        progress = new CustomProgress(mContext);
        progress.showPro("正在删除...", false);
        // fresh builder so parameters of earlier requests are not resent
        formBodyBuilder = new FormBody.Builder();
        // Sends the tapped row's addressid and the stored userid.
        formBody = formBodyBuilder
                .add("addressid", AdressID)
                .add("userid", userID)
                .build();
        // The blocking Post runs on a Pool worker, off the UI thread.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response text is parsed into PublicBean. A network failure surfaces as
                    // IOException and a malformed body as JsonParseException, and the catch below
                    // handles both.
                    result = okhttputils.Post(Interface.DeleteAdressPath, formBody);
                    publicBean = gson.fromJson(result, PublicBean.class);
                    LogUtils.e("收货数据返回：", result);
                    ((Activity) mContext).runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // Status 1 counts as success; any other status shows the server's msg.
                            if (publicBean.getStatus() == 1) {
                                Util.showToast(mContext, "地址删除成功...");
                                Intent intent = new Intent("com.jaltelio.UPDATE_ADDRESS");
                                mContext.sendBroadcast(intent);
                            } else {
                                Util.showToast(mContext, publicBean.getMsg().toString());
                            }
                        }
                    });
                    // Runs on the worker right after the UI runnable is queued, so the dialog may
                    // close before the toast appears.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    ((Activity) mContext).runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(mContext, "请求超时...");
                        }
                    });
                }
            }
        });
    }

    /**
     * 设为默认地址
     *
     * @param addressID
     */
    private void postSetResponse(final String addressID,final int position) {
        // Same flow as postResponse, but the form is posted to Interface.MorenAdressPath.
        progress = new CustomProgress(mContext);
        progress.showPro("正在设置...", false);
        // fresh builder so parameters of earlier requests are not resent
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("addressid", addressID)
                .add("userid", userID)
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same response handling as the delete request.
                    result = okhttputils.Post(Interface.MorenAdressPath, formBody);
                    publicBean = gson.fromJson(result, PublicBean.class);
                    LogUtils.e("收货数据返回：", result);
                    ((Activity) mContext).runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // On status 1, the same UPDATE_ADDRESS broadcast lets the owner reload
                            // the list with the new default.
                            if (publicBean.getStatus() == 1) {
                                Util.showToast(mContext, "设置成功...");
                                Intent intent = new Intent("com.jaltelio.UPDATE_ADDRESS");
                                mContext.sendBroadcast(intent);
                            } else {
                                Util.showToast(mContext, publicBean.getMsg().toString());
                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    // Any failure here gets the same handling as in postResponse.
                    e.printStackTrace();
                    progress.dissPro();
                    ((Activity) mContext).runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(mContext, "请求超时...");
                        }
                    });

                }
            }
        });
    }

    /**
     * Holds one row's views, looked up once at inflation and stored as that row's tag.
     */
    class ViewHolder {
        TextView receive_name_user_tv;
        TextView receive_user_phone_tv;
        TextView receive_user_addres_tv;
        LinearLayout acquiescence_addres_ll;
        ImageView acquiescence_addres_img;
        TextView edit_tv;
        TextView delete_tv;
    }
}
