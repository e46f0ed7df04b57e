/*
 * Shows one of several information screens, chosen by the "fenlei" string extra of the launching
 * intent. initView reads that extra, sets the title, and switches between the scroll view of
 * built-in text and the web view. For the web-backed kinds it also builds the page address through
 * Interface.page. initEvent then loads that address and ties the progress dialog to page loading,
 * so it must run after initView has set url.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress;

/**
 * 全部文字页面
 */

public class TextActivity extends Activity {

    /**
     * 控件
     */
    @BindView (R.id.text_scv)
    private ScrollView text_scv;//文字页面
    @BindView (R.id.integral_purposes_ll)
    private LinearLayout integral_purposes_ll;//积分用途
    @BindView (R.id.standard_ll)
    private LinearLayout standard_ll;//评分标准
    @BindView (R.id.agreement_ll)
    private LinearLayout agreement_ll;//分账协议
    @BindView (R.id.company_ll)
    private LinearLayout company_ll;//公司信息
    @BindView (R.id.text_web)
    private WebView text_web;//网页流
    @BindView (com.jaltelio.anyuhuiyuan.R.id.back_img)
    private ImageView back_img;//返回键
    @BindView (com.jaltelio.anyuhuiyuan.R.id.title_center_tv)
    private TextView title_center_tv;//标题
    @BindView (R.id.agreement_tv)
    private TextView agreement_tv;//分账协议内容

    /**
     * Created in initView before initEvent installs the WebViewClient whose callbacks show and
     * dismiss it.
     */
    private CustomProgress progress;//自定义圆型进度条
    /**
     * Compared by exact, case-sensitive match against "caozuo", "pingfen", "yongtu", "guanyu",
     * "xieyi" and "changjian"; any other value takes the final branch.
     */
    private String fenlei;//页面分类（评分体系，分账协议等）
    /**
     * Assigned only by the web-backed branches; the "yongtu" branch and the final branch leave it
     * unassigned.
     */
    private String url;//网页地址

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Binding has to come before initView, because initView touches the annotated views right
        // away.
        BindUtil.BindUtil(this);//控件绑定
        initView();
        initEvent();
    }

    private void initView() {
        progress = new CustomProgress(this);
        fenlei = getIntent().getStringExtra("fenlei");

        back_img.setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each web-backed branch hides text_scv and shows text_web. Only "yongtu" does the
        // opposite and also makes integral_purposes_ll visible.
        if (fenlei.equals("caozuo")){//操作指南
            title_center_tv.setText("操作指南");
            text_scv.setVisibility(View.GONE);
            text_web.setVisibility(View.VISIBLE);
            url = Interface.page("https://admin.example/temp/useinfo.php");

        }else if (fenlei.equals("pingfen")){//评分标准
            title_center_tv.setText("评分标准");
            text_scv.setVisibility(View.GONE);
            text_web.setVisibility(View.VISIBLE);
            url = Interface.page("https://admin.example/temp/evaluate.php");

        }else if (fenlei.equals("yongtu")){//积分用途
            title_center_tv.setText("积分用途");
            integral_purposes_ll.setVisibility(View.VISIBLE);
            text_scv.setVisibility(View.VISIBLE);
            text_web.setVisibility(View.GONE);

        }else if (fenlei.equals("guanyu")){//关于我们
            title_center_tv.setText("关于我们");
            text_scv.setVisibility(View.GONE);
            text_web.setVisibility(View.VISIBLE);
            url = Interface.page("https://admin.example/temp/aboutus.php");

        }else if (fenlei.equals("xieyi")){//用户协议
            title_center_tv.setText("用户协议");
            text_scv.setVisibility(View.GONE);
            text_web.setVisibility(View.VISIBLE);
            url = Interface.page("https://admin.example/temp/useragreement.php");

        }else if (fenlei.equals("changjian")){//常见问题
            title_center_tv.setText("常见问题帮助");
            text_scv.setVisibility(View.GONE);
            text_web.setVisibility(View.VISIBLE);
            url = Interface.page("https://admin.example/temp/FAQ.php");

        }else {
            // This branch changes only the title and leaves every visibility as the layout defines
            // it.
            title_center_tv.setText("成功案例");
        }
    }

    private void initEvent() {
        // JavaScript is switched on before loadUrl so that scripts on the first page can run.
        text_web.getSettings().setJavaScriptEnabled(true);//支持js
        text_web.loadUrl(url);
        // Every page start shows the progress dialog and every finish dismisses it, so links
        // followed inside the web view show it again.
        text_web.setWebViewClient(new WebViewClient(){//设置结束加载函数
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
