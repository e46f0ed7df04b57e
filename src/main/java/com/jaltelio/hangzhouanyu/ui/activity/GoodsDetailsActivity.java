/*
 * Shows the details screen for a points-exchange item, with an evaluation list and a button that
 * opens IntegralExchangeActivity. onCreate binds the views and then initEvent scrolls to the top,
 * sets the click listeners, sets a fixed title and attaches an EvaluationGoodsAdapter. A single
 * onClick handles both the back arrow and the button, telling them apart by view id.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.anyuhuiyuan.R;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.ui.adapter.EvaluationGoodsAdapter;

/**
 *类的作用：积分商品详情界面
 */
public class GoodsDetailsActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.back_img)
    private ImageView back_img;//返回按钮
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;//中间的标题
    @BindView(com.jaltelio.hangzhouanyu.R.id.evaluation_goods_lv)
    private ListView evaluation_goods_lv;//评价列表
    @BindView(com.jaltelio.hangzhouanyu.R.id.scrollView_sv)
    private ScrollView scrollView_sv;//滚动视图
    @BindView(com.jaltelio.hangzhouanyu.R.id.feedback_but)
    private Button feedback_but;//反馈按钮

    /**
     * Built with only this activity as its argument, so whatever rows the list shows come from the
     * adapter itself rather than from data passed in here.
     */
    private EvaluationGoodsAdapter goodsAdapter;//评价的适配器


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltelio.hangzhouanyu.R.layout.activity_goods_details);
        BindUtil.BindUtil(this);
        initEvent();
    }

    private void initEvent() {
        // Both the instant and the smooth scroll target the origin, so the screen opens with the
        // top of the content visible.
        scrollView_sv.scrollTo(0, 0);//将ScrollView滚动到顶部
        scrollView_sv.smoothScrollTo(0, 0);//ScrollView自动滚动到顶部
        back_img.setOnClickListener(this);
        feedback_but.setOnClickListener(this);
        // The title is a fixed string and is not taken from any item data.
        title_center_tv.setText("商品名称");
        goodsAdapter = new EvaluationGoodsAdapter(this);
        evaluation_goods_lv.setAdapter(goodsAdapter);
    }


    @Override
    public void onClick(View v) {
        // Ids from both R classes are matched here; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case com.jaltelio.hangzhouanyu.R.id.feedback_but://跳转到积分兑换界面
                Intent intent=new Intent(GoodsDetailsActivity.this, IntegralExchangeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
