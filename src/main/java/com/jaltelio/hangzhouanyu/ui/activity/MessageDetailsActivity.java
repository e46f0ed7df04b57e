/*
 * Shows one message whose fields arrive as Intent extras. When messageType is "ME" it fills title,
 * time and content, then posts the message id to the read endpoint. After the reply it broadcasts
 * "com.jaltelio.message" and "com.jaltelio.UPDATEHEAD" so listening screens refresh. Any other
 * type shows an image loaded from Interface.ImagePath plus the image name, hides the title and
 * sends no request.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.service.glide.GlideManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.FormBody;

//消息详情  Activity
public class MessageDetailsActivity extends Activity {
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.time_tv)
    private TextView time_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.content_tv)
    private TextView content_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.message_tv)
    private TextView message_tv;
    @BindView(com.jaltelio.hangzhouanyu.R.id.message_img)
    private ImageView message_img;

    private Pool pool;
    private Gson gson;
    private PublicBean publicBean;
    /**
     * All come from Intent extras. messageType must be present, because equals is called on it
     * directly.
     */
    private String messageID, messageType, messageIs, messageTitle, messageContent, messageTime;
    private Okhttputils okhttputils;
    private String result;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    /**
     * Page number field. The request in postResponse does not send it.
     */
    private int page = 0;//页码
    private CustomProgress progress;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_message_details);
        BindUtil.BindUtil(this);
        initEvent();
    }


    private void initEvent() {
        pool = new Pool();
        gson = new Gson();
        okhttputils = new Okhttputils();
        messageID = getIntent().getStringExtra("messageID");//消息ID
        messageType = getIntent().getStringExtra("messageType");//消息类型 ME为用户个人，其余为平台
        // "ME" marks a personal message. Every other value is handled as a platform message.
        if (messageType.equals("ME")) {
            messageIs = getIntent().getStringExtra("messageIs");//状态（0未读，1已读）
            messageTitle = getIntent().getStringExtra("messageTitle");//消息标题
            messageContent = getIntent().getStringExtra("messageContent");//消息内容
            messageTime = getIntent().getStringExtra("messageTime");//消息时间
            message_tv.setText(messageTitle);
            time_tv.setText(messageTime);
            content_tv.setText(messageContent);
            messageIs.equals("0");
            // Only personal messages are reported as read. Platform messages never reach
            // postResponse.
            postResponse();
        } else {//平台
            String messageImg = getIntent().getStringExtra("messageImg");//消息图片
            messageContent = getIntent().getStringExtra("messageContent");//消息内容
            messageTime = getIntent().getStringExtra("messageTime");//消息时间
            message_img.setVisibility(View.VISIBLE);
            // The URL is the image base path followed by the name from the extra, for example the
            // base path plus "a.png".
            GlideManager.glideLoader(this, Interface.ImagePath + messageImg, message_img);
            // Platform messages have no title text, so the title view is removed from the layout
            // rather than left blank.
            message_tv.setVisibility(View.GONE);
            time_tv.setText(messageTime);
            content_tv.setText(messageContent);
        }
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_center_tv.setText("消息详情");
    }

    /**
     * Shows a progress dialog, then posts the message id on the pool thread. The parsing and
     * broadcasts happen back on the UI thread.
     */
    private void postResponse() {
        progress = new CustomProgress(this);
        progress.showPro("正在请求数据...", false);
        formBodyBuilder = new FormBody.Builder();
        // The form carries only "messageid". Marking a message read needs nothing else.
        formBody = formBodyBuilder.add("messageid", messageID).build();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.Post(Interface.messageReadPath, formBody);
                    LogUtils.e("用户反馈数据返回：", result);
                    // The reply is parsed and both broadcasts are sent on the UI thread, whatever
                    // status the server returned.
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            publicBean = gson.fromJson(result, PublicBean.class);
                            // The action strings must match the filters of the receivers that
                            // refresh the message list and the header.
                            Intent intentBroad = new Intent("com.jaltelio.message");//通知消息Fragment 刷新数据
                            sendBroadcast(intentBroad);
                            Intent intentBroadIntegral = new Intent("com.jaltelio.UPDATEHEAD");
                            // The "imgPath" extra carries a fixed label, not an image path, so
                            // receivers can tell this update apart from others.
                            intentBroadIntegral.putExtra("imgPath", "消息已读推送");
                            sendBroadcast(intentBroadIntegral);
                            publicBean.getStatus();
                        }
                    });
                    // Runs right after the UI task is queued, so the dialog may close before
                    // parsing and broadcasting finish.
                    progress.dissPro();
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    progress.dissPro();
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Util.showToast(MessageDetailsActivity.this, "请求超时...");
                        }
                    });
                }
            }
        });
    }
}
