/*
 * Loads a web page chosen by the webType intent extra into a WebView with JavaScript enabled, and
 * sets a matching title. A progress dialog appears when a page starts loading and is dismissed
 * when it finishes.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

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
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

/**
 * 新闻详情
 */
public class NewsDetailsActivity extends Activity {

    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(com.jaltelio.hangzhouanyu.R.id.news_web)
    private WebView news_web;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    /**
     * url is the address that gets loaded; newsID is read only for the news and message types.
     */
    private String url,newsID,webType;
    private CustomProgress progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_news_details);
        BindUtil.BindUtil(this);
        initEvent();
    }

    private void initEvent() {
        progress = new CustomProgress(this);
        webType = getIntent().getStringExtra("webType");
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // webType is compared without a null check, so this extra must be present. news and
        // message both load newDateilsPath followed by newsID and differ only in the title;
        // huanwei loads the address built by Interface.page; any other value falls back to
        // guangrongbangPath.
        if(webType.equals("news")){
            newsID = getIntent().getStringExtra("newsID");
            url = Interface.newDateilsPath + newsID;
            title_center_tv.setText("新闻详情");
        }else if(webType.equals("message")){
            newsID = getIntent().getStringExtra("newsID");
            url = Interface.newDateilsPath + newsID;
            title_center_tv.setText("平台消息");
        }else if(webType.equals("huanwei")){
            url = Interface.page("https://portal.example/temp/intelligent.php");
            title_center_tv.setText("环卫设备");
        } else {
            url = Interface.guangrongbangPath;
            title_center_tv.setText("光荣榜");
        }
        news_web.getSettings().setJavaScriptEnabled(true);
        news_web.loadUrl(url);
        // Each page start, including later navigation inside the view, shows the dialog, and each
        // finish dismisses it.
        news_web.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.dissPro();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress.showPro("加载中...",false);
            }
        });

    }
}
