/*
 * Shows the server's web page for the ID passed in the "disposeID" extra, under the title 回收列表,
 * inside a WebView with JavaScript on. The page address is Interface.disposePath with the ID
 * appended. A WebViewClient shows the progress dialog when a page starts loading and closes it
 * when the page finishes, and the back image closes the screen.
 */
package com.jaltelio.hangzhouanyu.ui.gathering;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

public class RecoveryOrderDisposeActivity extends Activity{
    /**
     * The view and layout use the com.jaltelio.hangzhouanyu R class, while the imported R from
     * com.jaltelio.anyuhuiyuan supplies back_img and title_center_tv.
     */
    @BindView(com.jaltelio.hangzhouanyu.R.id.dispose_web)
    private WebView dispose_web;
    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    private String disposeID;
    private CustomProgress progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_order_dispose);
        BindUtil.BindUtil(this);
        initEvent();
    }

    //初始化事件
    private void initEvent() {
        progress = new CustomProgress(this);
        disposeID = getIntent().getStringExtra("disposeID");
        LogUtils.e("采集员ID：",disposeID);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_center_tv.setText("回收列表");
        dispose_web.getSettings().setJavaScriptEnabled(true);
        // The ID is appended to the base path as-is, with no separator or encoding added here.
        dispose_web.loadUrl(Interface.disposePath + disposeID);
        dispose_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Because the client sees each navigation, links followed inside the page show and
                // close the dialog again.
                progress.dissPro();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress.showPro("加载中...", false);
            }
        });
    }
}
