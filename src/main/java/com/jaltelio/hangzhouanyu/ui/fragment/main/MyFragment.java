/*
 * Shows the signed-in user's profile page: it reads the saved user ID, name and phone from the
 * "userInfo" preferences, fills the header and directory list, then posts the user ID to the
 * profile endpoint on a background pool and writes points, avatar and unread count back on the UI
 * thread. A broadcast receiver, registered in initView and removed in onDestroy, either repeats
 * that profile request or, given an image file path, base64-encodes the image and posts it as the
 * new avatar. Both requests share the formBody field and the one progress dialog, and initView
 * must run before initEvent and getPost because it sets every field they use.
 */
package com.jaltelio.hangzhouanyu.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.MyInfoBean;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.activity.EvaluationActivity;
import com.jaltelio.hangzhouanyu.ui.activity.ExchangeRecordActivity;
import com.jaltelio.hangzhouanyu.ui.activity.IntegralSubsidiaryActivity;
import com.jaltelio.hangzhouanyu.ui.activity.MessageActivity;
import com.jaltelio.hangzhouanyu.ui.activity.MyCollectionRecordsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.ReceivingAddressActivity;
import com.jaltelio.hangzhouanyu.ui.activity.SetUpActivity;
import com.jaltelio.hangzhouanyu.ui.activity.TextActivity;
import com.jaltelio.hangzhouanyu.ui.activity.UserFeedbackActivity;
import com.jaltelio.hangzhouanyu.ui.adapter.DirectoryListViewAdapter;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.FormBody;

@SuppressLint("WrongConstant")
public class MyFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private View view;
    private CustomProgress progress;
    /**
     * Read once in initView; each falls back to an empty string when its key is absent, in which
     * case getPost posts an empty userid.
     */
    private String userID, userName, userPhone, userHeaderImg;
    private MyInfoBean myInfoBean;
    private PublicBean publicBean;

    private MsgReceiver updateReceiver;

    private ListView directory_lv;
    private DirectoryListViewAdapter directoryListViewAdapter;
    private TextView name_phone_tv, message_num_tv, today_tv, yesterday_tv, all_jifen_tv;
    private ImageView userhead_img;
    private LinearLayout message_ll, integral_ll;
    private ScrollView scrollView_sv;

    /**
     * A fresh builder is assigned before each request, so parameters from one request never carry
     * over into the next.
     */
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    /**
     * Shared by getPost and getUpdateHead; each request overwrites it just before submitting the
     * pool task that reads it.
     */
    private FormBody formBody;
    private Pool pool;
    private Okhttputils okhttputils;
    private String result, resultData;
    private Gson gson;

    private SharedPreferences userInfoSP, readUserInfoSP;
    /**
     * Writes into the same "userInfo" file; getPost saves the fetched point total under
     * "userIntegral" through it.
     */
    public SharedPreferences.Editor editor;

    public MyFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container; initView looks up its children in this view, so inflation has to come first.
        view = inflater.inflate(R.layout.fragment_my, container, false);
        initView();
        initEvent();
        getPost();
        return view;
    }

    private void initView() {
        //注册一条广播
        updateReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltelio.UPDATEHEAD");
        // Registered on the host activity, so onDestroy must unregister it from that same
        // activity; only the custom UPDATEHEAD action reaches it.
        getActivity().registerReceiver(updateReceiver, intentFilter);

        pool = new Pool();
        okhttputils = new Okhttputils();
        gson = new Gson();
        progress = new CustomProgress(getActivity());

        userInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = userInfoSP.edit();//获取编辑器
        //用于读取用户的信息
        readUserInfoSP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        userID = readUserInfoSP.getString("userID", "");
        userName = readUserInfoSP.getString("userISNsme", "");
        userPhone = readUserInfoSP.getString("userPhone", "");
        userHeaderImg = readUserInfoSP.getString("userHeaderImg", "");

        userhead_img = view.findViewById(R.id.userhead_img);

        message_num_tv = view.findViewById(R.id.message_num_tv);
        name_phone_tv = view.findViewById(R.id.name_phone_tv);
        message_ll = view.findViewById(R.id.message_ll);

        today_tv = view.findViewById(R.id.today_tv);
        yesterday_tv = view.findViewById(R.id.yesterday_tv);
        all_jifen_tv = view.findViewById(R.id.all_jifen_tv);

        scrollView_sv = view.findViewById(R.id.scrollView_sv);
        integral_ll = view.findViewById(R.id.integral_ll);

        directory_lv = view.findViewById(R.id.directory_lv);
        // The row order this adapter produces must match the position-to-screen mapping in
        // onItemClick.
        directoryListViewAdapter = new DirectoryListViewAdapter(getActivity());
    }

    private void initEvent() {
        //方法对ScrollView 进行滑动到顶部
        scrollView_sv.scrollTo(0, 0);
        scrollView_sv.smoothScrollTo(0, 0);
        // An empty name or phone leaves only the other value and the run of spaces.
        name_phone_tv.setText(userName + "      " + userPhone);
        directory_lv.setAdapter(directoryListViewAdapter);
        directory_lv.setOnItemClickListener(this);
        integral_ll.setOnClickListener(this);
        message_ll.setOnClickListener(this);
        userhead_img.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Each row index opens one screen; for example, position 5 opens TextActivity with fenlei
        // "xieyi", and positions 4, 5 and 7 all reuse TextActivity with different fenlei values.
        if (position == 0) {
            intent = new Intent(getActivity(), MyCollectionRecordsActivity.class);
            intent.putExtra("categoryNum", "1");
        }
        if (position == 1) {
            intent = new Intent(getActivity(), ExchangeRecordActivity.class);
        }
        if (position == 2) {
            intent = new Intent(getActivity(), ReceivingAddressActivity.class);//收货地址
            intent.putExtra("type", "0");
        }
        if (position == 3) {
            intent = new Intent(getActivity(), EvaluationActivity.class);//评价
        }
        if (position == 4) {
            intent = new Intent(getActivity(), TextActivity.class);//公司简介
            intent.putExtra("fenlei", "guanyu");
        }
        if (position == 5) {
            intent = new Intent(getActivity(), TextActivity.class);
            intent.putExtra("fenlei", "xieyi");
        }
        if (position == 6) {
            intent = new Intent(getActivity(), UserFeedbackActivity.class);//用户反馈
        }
        if (position == 7) {
            intent = new Intent(getActivity(), TextActivity.class);//常见问题
            intent.putExtra("fenlei", "changjian");
        }
        if (position == 8) {
            intent = new Intent(getActivity(), SetUpActivity.class);//设置
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the three views registered in initEvent send clicks here.
        switch (view.getId()) {
            case R.id.message_ll:
                Intent mes_intent = new Intent(getActivity(), MessageActivity.class);
                getActivity().startActivity(mes_intent);
                break;
            case R.id.userhead_img:
                // Picks a single photo, with the camera offered and preview off; since start is
                // given the activity, the result goes to the host activity under request code
                // 9999.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(getActivity(), 9999);
                break;
            case R.id.integral_ll:
                Intent intent = new Intent(getActivity(), IntegralSubsidiaryActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getPost() {
        // Shown before the request starts; both the success and the failure path dismiss it.
        progress.showPro("正在请求数据...", false);
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid", userID).build();
        // The POST is synchronous, so it runs on a pool thread, and every view update is posted
        // back through Util.runOnUi.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //同步POST请求网络
                    result = okhttputils.Post(Interface.MyInfoPath, formBody);
                    LogUtils.e("我的返回数据：" + userID, result);
                    myInfoBean = gson.fromJson(result, MyInfoBean.class);
                    Util.runOnUi(MyFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            // Status 1 takes the success path; any other status shows the server's
                            // msg as a toast and leaves the views unchanged.
                            if (myInfoBean.getStatus() == 1) {
                                String imgpath = myInfoBean.getData().getImgpath();//头像图片
                                // The server sends a relative path, which is appended to
                                // Interface.ImagePath; for example, imgpath "a.jpg" yields
                                // ImagePath followed by "a.jpg".
                                String headpath = Interface.ImagePath + imgpath.toString();
                                GlideManager.glideLoaderCircle(getActivity(), headpath, userhead_img);

                                today_tv.setText("今日积分   " + myInfoBean.getData().getAll_now_jifen());
                                all_jifen_tv.setText(String.valueOf(myInfoBean.getData().getJifen()));
                                yesterday_tv.setText(String.valueOf(myInfoBean.getData().getAll_qian_jifen()));

                                // Keeps the latest point total in the preferences file as a
                                // string; commit writes synchronously on the UI thread.
                                editor.putString("userIntegral", String.valueOf(myInfoBean.getData().getJifen()));
                                editor.commit();
                                // A count of 0 hides the badge; any other count, such as 3, shows
                                // it with the text "3".
                                if (myInfoBean.getData().getTotal_message() == 0) {
                                    message_num_tv.setVisibility(View.GONE);
                                } else {
                                    message_num_tv.setVisibility(View.VISIBLE);
                                    message_num_tv.setText(String.valueOf(myInfoBean.getData().getTotal_message()));
                                }

                            } else {
                                Util.showToast(getActivity(), myInfoBean.getMsg().toString());
                            }
                        }
                    });
                    // Runs on the pool thread right after the UI task is queued, so the dialog can
                    // close before the views are filled.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    LogUtils.e("回收订单失败返回数据：", e.toString());
                    progress.dissPro();
                    Util.runOnUi(MyFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(getActivity(), "请求超时...");
                        }
                    });
                }
            }
        });
    }

    /**
     * 定义广播接收者
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The imgPath extra carries one of two things: a fixed marker text, which triggers a
            // fresh profile fetch and so refreshes the unread badge, or the local file path of a
            // new avatar.
            String result = intent.getStringExtra("imgPath");
            if (result.equals("消息已读推送")) {
                getPost();
            } else {
                Uri imgUri = Uri.parse("file://" + result);
                try {
                    String headImg = Util.Bitmap2StrByBase64(getActivity(), imgUri);
                    getUpdateHead(headImg);
                } catch (IOException e) {
                    // If encoding fails, nothing is uploaded and the user sees no message.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the user ID with the base64 image; on status 1 the reply's img path, not the local
     * file, is loaded into the circular avatar, so the view shows what the server stored.
     */
    private void getUpdateHead(String headImg) {
        progress.showPro("正在更新头像...", false);
        formBodyBuilder = new FormBody.Builder();
        formBody = formBodyBuilder
                .add("userid", userID)
                .add("imgpath", headImg).build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //同步POST请求网络
                    resultData = okhttputils.Post(Interface.updateHeadImgPath, formBody);
                    LogUtils.e("我的返回数据：" + userID, resultData);
                    publicBean = gson.fromJson(resultData, PublicBean.class);
                    Util.runOnUi(MyFragment.this, new TimerTask() {
                        @Override
                        public void run() {
                            if (publicBean.getStatus() == 1) {
                                String imgpath = Interface.ImagePath + publicBean.getImg().toString();
                                GlideManager.glideLoaderCircle(getActivity(), imgpath, userhead_img);
                            } else {
                                Util.showToast(getActivity(), publicBean.getMsg().toString());
                            }
                        }
                    });
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    LogUtils.e("回收订单失败返回数据：", e.toString());
                    progress.dissPro();
                    // Same failure handling as getPost: the dialog is dismissed off the UI thread
                    // and the toast is posted to it.
                    Util.runOnUi(MyFragment.this, new TimerTask() {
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
    public void onDestroy() {
        // Unregisters from the same activity the receiver was registered on in initView, and does
        // so before the fragment finishes destroying.
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
