/*
 * Shows a list of orders in one of four tabs, chosen by selectID "0" to "3", each backed by its
 * own list of beans. A caller fills one tab through its set...ChangeData method, which also
 * empties the other three lists. That lets getCount return the size of the first non-empty list
 * and still follow the active tab. getView binds each row from the list that selectID names, opens
 * ExchangeRecordDetailsActivity with the order id when the row is tapped, and passes the order id
 * to postResponse when the operation button is tapped. On a status-1 reply, postResponse updates
 * the row locally and sends the com.jaltelio.order broadcast.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.jaltelio.hangzhouanyu.model.AllEvaluateBean;
import com.jaltelio.hangzhouanyu.model.EvaluateBean;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.model.SendGoodsBean;
import com.jaltelio.hangzhouanyu.model.TakeGoodsBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.DateUtil;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.activity.ExchangeRecordDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

public class ExchangeListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Rows of tab "0". getCount checks this list first, so it must be empty whenever another tab
     * is active.
     */
    private List<AllEvaluateBean.DataBean> data = new ArrayList<>();
    /**
     * Rows of tab "1"; takeData and successData hold tabs "2" and "3" in the same way.
     */
    private List<EvaluateBean.DataBean> stayData = new ArrayList<>();
    private List<TakeGoodsBean.DataBean> takeData = new ArrayList<>();
    private List<SendGoodsBean.DataBean> successData = new ArrayList<>();
    /**
     * selectID picks the list that getView and both click handlers read. userID is sent with each
     * postResponse request and is set only by setChangeData and setTakeChangeData.
     */
    private String selectID, userID;
    private Pool pool;
    private Okhttputils okhttputils;
    private CustomProgress progress;
    /**
     * Request and response state of the latest postResponse call, written on the UI thread and on
     * the pool thread.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private String result;
    private Gson gson;
    private PublicBean publicBean;

    public ExchangeListAdapter(Context context) {
        mContext = context;
        // The network, JSON and progress helpers serve postResponse in every tab.
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        progress = new CustomProgress(mContext);
    }


    /**
     * Switches to tab "0" by storing the caller's list reference and clearing the other three. The
     * lists are held by reference, so clear() also empties list objects that a caller handed in
     * earlier.
     */
    public void setChangeData(String selectID, List<AllEvaluateBean.DataBean> data, String userid) {
        this.selectID = selectID;
        this.userID = userid;
        this.data = data;
        stayData.clear();
        takeData.clear();
        successData.clear();
        notifyDataSetChanged();
    }

    /**
     * Switches to tab "1". userID keeps its earlier value, and this tab always hides the operation
     * button.
     */
    public void setStayChangeData(String selectID, List<EvaluateBean.DataBean> stayData) {
        this.selectID = selectID;
        this.stayData = stayData;
        data.clear();
        takeData.clear();
        successData.clear();
        notifyDataSetChanged();
    }

    /**
     * Switches to tab "2", the only tab whose every row shows the operation button.
     */
    public void setTakeChangeData(String selectID, List<TakeGoodsBean.DataBean> takeData, String userid) {
        this.selectID = selectID;
        this.takeData = takeData;
        this.userID = userid;
        data.clear();
        stayData.clear();
        successData.clear();
        notifyDataSetChanged();
    }

    /**
     * Switches to tab "3"; as with tab "1", userID is left unchanged.
     */
    public void setSuccessChangeData(String selectID, List<SendGoodsBean.DataBean> successData) {
        this.selectID = selectID;
        this.successData = successData;
        data.clear();
        takeData.clear();
        stayData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: after setTakeChangeData with three rows, data and stayData are empty, so the
        // third branch returns 3. With every list empty, the last branch returns 0.
        if (data.size() > 0) {
            return data.size();
        } else if (stayData.size() > 0) {
            return stayData.size();
        } else if (takeData.size() > 0) {
            return takeData.size();
        } else {
            return successData.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HodlerView hodlerView;
        // The holder is built only on first inflation; recycled rows reuse it from the tag,
        // skipping findViewById.
        if (convertView == null) {
            hodlerView = new HodlerView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exchangelist_view, null);
            hodlerView.order_ll = (LinearLayout) convertView.findViewById(R.id.order_ll);
            hodlerView.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            hodlerView.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            hodlerView.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            hodlerView.goods_name_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
            hodlerView.guige_tv = (TextView) convertView.findViewById(R.id.guige_tv);
            hodlerView.jifen_tv = (TextView) convertView.findViewById(R.id.jifen_tv);
            hodlerView.operation_tv = (TextView) convertView.findViewById(R.id.operation_tv);
            convertView.setTag(hodlerView);
        } else {
            hodlerView = (HodlerView) convertView.getTag();
        }
        // selectID must be non-null, so a setter has to run before the list is bound. An unknown
        // value only hides the button and leaves the rest of a recycled row as it was.
        if (selectID.equals("0")) {
            // showTime formats the puttime string; calling toString() on the getter throws if
            // puttime is null.
            hodlerView.time_tv.setText(DateUtil.showTime(data.get(position).getPuttime().toString()));
            // Only flag 2 shows the operation button. Flag 1 and any other value hide it, and a
            // status-1 reply sets a row to 3. Each branch sets visibility explicitly, because a
            // recycled row could still show the button from an earlier row.
            if (data.get(position).getFlag() == 1) {
                hodlerView.operation_tv.setVisibility(View.GONE);
                hodlerView.status_tv.setText("代发货");
            } else if (data.get(position).getFlag() == 2) {
                hodlerView.status_tv.setText("待收货");
                hodlerView.operation_tv.setText("确认收货");
                hodlerView.operation_tv.setVisibility(View.VISIBLE);
            } else {
                hodlerView.operation_tv.setVisibility(View.GONE);
                hodlerView.status_tv.setText("已完成");
            }
            // The image URL is the server prefix plus the row's relative path, loaded into the
            // reused ImageView.
            String integralpic = Interface.ImagePath + data.get(position).getImgpath().toString();
            GlideManager.glideLoader(mContext, integralpic, hodlerView.goods_img);
            hodlerView.goods_name_tv.setText(data.get(position).getPrdname().toString());
            hodlerView.jifen_tv.setText("积分：" + data.get(position).getJifen());
            hodlerView.guige_tv.setText("数量：" + data.get(position).getPrdnum());
        } else if (selectID.equals("1")) {
            hodlerView.time_tv.setText(DateUtil.showTime(stayData.get(position).getPuttime().toString()));
            hodlerView.status_tv.setText("待发货");
            String integralpic = Interface.ImagePath + stayData.get(position).getImgpath().toString();
            GlideManager.glideLoader(mContext, integralpic, hodlerView.goods_img);
            hodlerView.goods_name_tv.setText(stayData.get(position).getPrdname().toString());
            hodlerView.jifen_tv.setText("积分：" + stayData.get(position).getJifen());
            hodlerView.guige_tv.setText("数量：" + stayData.get(position).getPrdnum());
            hodlerView.operation_tv.setVisibility(View.GONE);
        } else if (selectID.equals("2")) {
            hodlerView.time_tv.setText(DateUtil.showTime(takeData.get(position).getPuttime().toString()));
            hodlerView.status_tv.setText("待收货");
            String integralpic = Interface.ImagePath + takeData.get(position).getImgpath().toString();
            GlideManager.glideLoader(mContext, integralpic, hodlerView.goods_img);
            hodlerView.goods_name_tv.setText(takeData.get(position).getPrdname().toString());
            hodlerView.jifen_tv.setText("积分：" + takeData.get(position).getJifen());
            hodlerView.guige_tv.setText("数量：" + takeData.get(position).getPrdnum());
            hodlerView.operation_tv.setVisibility(View.VISIBLE);
            hodlerView.operation_tv.setText("确认收货");
        } else if (selectID.equals("3")) {
            hodlerView.operation_tv.setVisibility(View.GONE);
            hodlerView.operation_tv.setText("评价");
            hodlerView.time_tv.setText(DateUtil.showTime(successData.get(position).getPuttime().toString()));
            hodlerView.status_tv.setText("已完成");
            String integralpic = Interface.ImagePath + successData.get(position).getImgpath().toString();
            GlideManager.glideLoader(mContext, integralpic, hodlerView.goods_img);
            hodlerView.goods_name_tv.setText(successData.get(position).getPrdname().toString());
            hodlerView.jifen_tv.setText("积分：" + successData.get(position).getJifen());
            hodlerView.guige_tv.setText("数量：" + successData.get(position).getPrdnum());
        } else {
            hodlerView.operation_tv.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so that the captured position matches the row now
        // shown. selectID is read at tap time, not bind time.
        hodlerView.order_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ExchangeRecordDetailsActivity.class);
                if (selectID.equals("0")) {
                    intent.putExtra("orderID", String.valueOf(data.get(position).getId()));
                } else if (selectID.equals("1")) {
                    intent.putExtra("orderID", String.valueOf(stayData.get(position).getId()));
                } else if (selectID.equals("2")) {
                    intent.putExtra("orderID", String.valueOf(takeData.get(position).getId()));
                } else if (selectID.equals("3")) {
                    intent.putExtra("orderID", String.valueOf(successData.get(position).getId()));
                }

                mContext.startActivity(intent);
            }
        });
        // orderid stays empty for tabs "1" and "3"; the button is hidden there, so taps come only
        // from tabs "0" and "2".
        hodlerView.operation_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderid = "";
                if (selectID.equals("0")) {
                    orderid = String.valueOf(data.get(position).getId());
                }
                if (selectID.equals("2")) {
                    orderid = String.valueOf(takeData.get(position).getId());
                }
                postResponse(orderid, position);
            }
        });
        return convertView;
    }

    //接收订单
    private void postResponse(final String orderID, final int position) {
        // The dialog is dismissed on the pool thread in both the success path and the failure
        // path.
        progress.showPro("正在请求数据...", false);
        // A fresh builder per request so earlier parameters are not sent again
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid", userID)
                .add("duiorderid", orderID)
                .build();
        // The blocking Post runs on the pool thread. List changes and toasts go back through
        // runOnUiThread, so mContext must be an Activity; TimerTask is used here only as a
        // Runnable.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.okOrderPath, formBody);
                    publicBean = gson.fromJson(result, PublicBean.class);
                    LogUtils.e("兑换订单数据返回：", result);
                    ((Activity) mContext).runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // On status 1, tab "0" keeps the row but sets flag 3 so getView shows
                            // it as finished with no button, while tab "2" removes the row, so
                            // getCount drops by one. Any other status shows the server's msg.
                            if (publicBean.getStatus() == 1) {
                                if (selectID.equals("0")) {
                                    data.get(position).setFlag(3);
                                } else {
                                    takeData.remove(takeData.get(position));
                                }
                                notifyDataSetChanged();
                                // Sends an action-only broadcast with no extras to receivers
                                // registered for it.
                                Intent intent = new Intent("com.jaltelio.order");
                                mContext.sendBroadcast(intent);
                            } else {
                                Util.showToast(mContext, publicBean.getMsg().toString());
                            }
                        }
                    });
                    // Runs right after the UI runnable is posted, so the dialog can close before
                    // the list redraws.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    LogUtils.e("兑换订单数据返回：", e.toString());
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
     * Cached child views of one row, stored as the row's tag.
     */
    class HodlerView {
        LinearLayout order_ll;
        TextView time_tv, status_tv, goods_name_tv, guige_tv, jifen_tv, operation_tv;
        ImageView goods_img;
    }
}
