/*
 * Lists locally stored collection records and uploads one record to the server when its submit
 * text is tapped. setData supplies the rows, and getView fills each row and sends the tap to
 * getPost or getOtherPost depending on the row's classYesNo value. Both upload methods build a
 * form on the calling thread and post it through the Pool off the UI thread. They then return to
 * the UI thread to delete the local record on status 1, or to show the server message otherwise. A
 * local broadcast with startStop "start" goes out before each upload and "stop" when a handled
 * outcome ends it, so a listener can show and hide progress.
 */
package com.jaltelio.hangzhouanyu.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.GatheringDataUploadBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.service.sqliteserver.DbManger;
import com.jaltelio.hangzhouanyu.service.sqliteserver.FaultSubBean;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;

import java.io.IOException;
import java.util.List;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * The lint suppression covers MODE_APPEND passed as the preferences mode in the constructor.
 */
@SuppressLint("WrongConstant")
public class GatheringDataAdapter extends BaseAdapter {
    /**
     * Must be an Activity: every upload callback casts it to Activity to reach runOnUiThread, so
     * any other Context fails with ClassCastException.
     */
    private Context mContext;
    /**
     * Rows shown by the list; null until setData is called, which getCount treats as no rows.
     */
    private List<FaultSubBean> filure = null;
    private Okhttputils okhttputils;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    /**
     * Runs the network posts off the UI thread.
     */
    private Pool pool;
    private SharedPreferences readUserInfoSP;
    private String gatheringID;
    private String gatheringName;
    private LocalBroadcastManager localBroadcastManager;

    public GatheringDataAdapter(Context mContext, LocalBroadcastManager localBroadcastManager) {
        this.mContext = mContext;
        this.localBroadcastManager = localBroadcastManager;
        pool = new Pool();
        okhttputils = new Okhttputils();
        readUserInfoSP = this.mContext.getSharedPreferences("userInfo",
                Context.MODE_APPEND);
        // Submitter id and name are read once here and sent with both kinds of upload; missing
        // keys give empty strings, and a later change to the stored values is not seen by an
        // existing adapter.
        gatheringID = readUserInfoSP.getString("userID", "");
        gatheringName = readUserInfoSP.getString("userName", "");
    }

    /**
     * Keeps the caller's list by reference and redraws; passing null shows no rows.
     */
    public void setData(List<FaultSubBean> filureList) {
        this.filure = filureList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (filure == null || filure.size() <= 0) {
            return 0;
        } else {
            return filure.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the FaultSubBean at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        HodlerView holder;
        // The layout is inflated and its five views looked up only for a new row view; a recycled
        // view brings its holder in the tag.
        if (view == null) {
            holder = new HodlerView();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gathering_data_view,
                    null);
            holder.username_tv = view.findViewById(R.id.username_tv);
            holder.score_tv = view.findViewById(R.id.score_tv);
            holder.useraddres_tv = view.findViewById(R.id.useraddres_tv);
            holder.date_tv = view.findViewById(R.id.date_tv);
            holder.submit_tv = view.findViewById(R.id.submit_tv);
            view.setTag(holder);
        } else {
            holder = (HodlerView) view.getTag();
        }
        holder.username_tv.setText("户主：" + filure.get(position).getIns_name());
        // When the integral field still holds the same text as the score label, the row shows 0
        // instead.
        if (filure.get(position).getIntegral().toString().equals("所得积分")) {
            holder.score_tv.setText("所得积分：" + "0");
        } else {
            holder.score_tv.setText("所得积分：" + filure.get(position).getIntegral());
        }
        holder.useraddres_tv.setText("地址：：" + filure.get(position).getUserAddress());
        // This classYesNo value marks an "other garbage" row. The same test in the click handler
        // sends such rows to getOtherPost, so both checks must stay identical.
        if (filure.get(position).getClassYesNo().toString().equals("分类是否正确")) {
            holder.date_tv.setText("其他垃圾：" + filure.get(position).getCompostWeight() + "  kg");
        } else {
            // An empty weight is shown as 0 kg.
            if (filure.get(position).getCompostWeight().toString().equals("")) {
                holder.date_tv.setText("堆肥重量：" + "0" + "  kg");
            } else {
                holder.date_tv.setText("堆肥重量：" + filure.get(position).getCompostWeight() + "  kg");
            }
        }
        // A new listener is set on each bind, so a recycled view always submits the position it
        // currently shows.
        holder.submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sent before the upload starts; each handled outcome below sends a matching stop.
                Intent intent = new Intent("com.example.dev.receiver5.LOCAL_BROADCAST");
                intent.putExtra("startStop", "start");
                localBroadcastManager.sendBroadcast(intent);
                if (filure.get(position).getClassYesNo().
                        toString().equals("分类是否正确")) {
                    getOtherPost(position);
                } else {
                    // getPost can throw only from the steps before pool.submit, because the
                    // background task catches its own IOException; this catch reuses the same
                    // intent with startStop overwritten to stop, so the start is still balanced.
                    try {
                        getPost(position);
                    } catch (IOException e) {
                        e.printStackTrace();
                        intent.putExtra("startStop", "stop");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }
            }
        });
        return view;
    }

    private void getPost(final int position) throws IOException {
        // Util.ImgDivisionString turns the stored photo field into a list of file paths.
        List<String> imgPathList = Util.ImgDivisionString(filure.get(position).getPhotoBase());
        LogUtils.e("采集信息数据返回：", "------------" + imgPathList);
        String userPicture = "";
        for (int i=0;i<imgPathList.size();i++){
            LogUtils.e("采集信息数据返回：", "------------" + imgPathList.get(i));
            userPicture= Util.Bitmap2StrByBase64(mContext,
                    Uri.parse("file://" +imgPathList.get(i))) + "分" +userPicture;
        }
        // drop the trailing separator
        String pic = userPicture.isEmpty() ? "" : userPicture.substring(0, userPicture.length() - 1);
        LogUtils.e("采集信息数据返回：", "************");
        formBodyBuilder = new FormBody.Builder();
        //每行的上传各用自己的表单和回复，连点两行不会互相覆盖
        final FormBody formBody = formBodyBuilder
                .add("adduserid", gatheringID)
                .add("adduser", gatheringName)
                .add("usercode", filure.get(position).getUser_id())
                .add("username", filure.get(position).getIns_name())
                .add("address", filure.get(position).getUserAddress())
                .add("ji_class", filure.get(position).getClassYesNo())
                .add("ji_she", filure.get(position).getFacilitiesType())
                .add("ji_qing", filure.get(position).getCleanType())
                .add("ji_bai", filure.get(position).getPutType())
                .add("ji_duinum", filure.get(position).getCompostWeight())
                .add("ji_dui", filure.get(position).getIntegral())
                .add("belongareaid", filure.get(position).getAreaId())
                .add("imgpath", pic)
                .add("tel", "13000000000")
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {

                try {
                    String result = okhttputils.
                            Post(Interface.CollectionUploadPath, formBody);
                    LogUtils.e("采集信息数据返回：", result);
                    final GatheringDataUploadBean uploadBean = new
                            Gson().
                            fromJson(result, GatheringDataUploadBean.class);
                    // Status 1 is the only success value; any other status shows the server's msg.
                    if (uploadBean.getStatus() == 1) {
                        ((Activity) mContext).runOnUiThread(new TimerTask() {

                            // TimerTask serves only as a Runnable here; runOnUiThread calls its
                            // run and no Timer schedules it.
                            @Override
                            public void run() {
                                // The record deleted is looked up by position in filure when the
                                // reply arrives, and removed from the database by its ins_id.
                                DbManger.deleteSQL(mContext, filure.get(position).getIns_id().toString());
                                // Only redraws; filure itself is not edited here, so the shown
                                // rows change when setData is called again.
                                notifyDataSetChanged();
                                Intent intent = new Intent("com.example.dev.receiver5.LOCAL_BROADCAST");
                                intent.putExtra("startStop", "stop");
                                localBroadcastManager.sendBroadcast(intent);
                                Util.showToast(mContext, "数据提交成功...");
                            }
                        });
                    } else {
                        ((Activity) mContext).runOnUiThread(new TimerTask() {

                            @Override
                            public void run() {
                                Intent intent = new Intent("com.example.dev.receiver5.LOCAL_BROADCAST");
                                intent.putExtra("startStop", "stop");
                                localBroadcastManager.sendBroadcast(intent);
                                Util.showToast(mContext, uploadBean.getMsg().toString());
                            }
                        });
                    }
                } catch (IOException | JsonParseException e) {
                    // A network failure and a reply Gson cannot parse both show the timeout toast
                    // and send stop.
                    e.printStackTrace();
                    ((Activity) mContext).runOnUiThread(new TimerTask() {

                        @Override
                        public void run() {
                            Util.showToast(mContext, "请求超时...");
                            Intent intent = new Intent("com.example.dev.receiver5.LOCAL_BROADCAST");
                            intent.putExtra("startStop", "stop");
                            localBroadcastManager.sendBroadcast(intent);
                        }
                    });

                }
            }
        });

    }

    /**
     * Uploads an "other garbage" row. Unlike getPost, this sends the weight as "weight", sends no
     * images, and leaves tel empty.
     */
    private void getOtherPost(final int position) {
        // Declares no checked exception because nothing is read before queuing, which is why the
        // click handler calls it without a try; there are no ji_ fields, and belongareaid comes
        // before address.
        formBodyBuilder = new FormBody.Builder();
        //每行的上传各用自己的表单和回复，连点两行不会互相覆盖
        final FormBody formBody = formBodyBuilder
                .add("adduserid", gatheringID)
                .add("adduser", gatheringName)
                .add("usercode", filure.get(position).getUser_id())
                .add("username", filure.get(position).getIns_name())
                .add("belongareaid", filure.get(position).getAreaId())
                .add("address", filure.get(position).getUserAddress())
                .add("weight", filure.get(position).getCompostWeight())
                .add("tel", "")
                .build();
        pool.submit(new Runnable() {
            @Override
            public void run() {

                try {
                    String result = okhttputils.
                            Post(Interface.OtherRubbishPath, formBody);
                    final GatheringDataUploadBean uploadBean = new
                            Gson().
                            fromJson(result, GatheringDataUploadBean.class);
                    // Same outcome handling as getPost: status 1 deletes the record by ins_id and
                    // redraws, other statuses show msg, and failures show the timeout toast, each
                    // sending stop.
                    if (uploadBean.getStatus() == 1) {
                        ((Activity) mContext).runOnUiThread(new TimerTask() {

                            @Override
                            public void run() {
                                DbManger.deleteSQL(mContext, filure.get(position).getIns_id().toString());
                                notifyDataSetChanged();
                                Intent intent = new Intent("com.example.dev.receiver5.LOCAL_BROADCAST");
                                intent.putExtra("startStop", "stop");
                                localBroadcastManager.sendBroadcast(intent);
                                Util.showToast(mContext, "数据提交成功...");
                            }
                        });
                    } else {
                        ((Activity) mContext).runOnUiThread(new TimerTask() {

                            @Override
                            public void run() {
                                Intent intent = new Intent("com.example.dev.receiver5.LOCAL_BROADCAST");
                                intent.putExtra("startStop", "stop");
                                localBroadcastManager.sendBroadcast(intent);
                                Util.showToast(mContext, uploadBean.getMsg().toString());
                            }
                        });
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    ((Activity) mContext).runOnUiThread(new TimerTask() {

                        @Override
                        public void run() {

                            Util.showToast(mContext, "请求超时...");
                            Intent intent = new Intent("com.example.dev.receiver5.LOCAL_BROADCAST");
                            intent.putExtra("startStop", "stop");
                            localBroadcastManager.sendBroadcast(intent);
                        }
                    });

                }
            }
        });
    }

    /**
     * Caches one row's views in the row's tag so getView skips the lookups on recycled rows.
     */
    class HodlerView {
        TextView username_tv;
        TextView score_tv;
        TextView useraddres_tv;
        TextView date_tv;
        TextView submit_tv;
    }
}
