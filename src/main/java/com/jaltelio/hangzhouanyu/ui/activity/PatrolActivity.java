/*
 * BindUtil fills the three views right after setContentView, and the button starts a single scan
 * through the base activity's scanner manager. Each result is accepted only if it is not the
 * scanner's timeout text and contains id. Gson then turns it into a HomeDao, which travels to
 * ScrapActivity as the HOME_DAO extra.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.model.HomeDao;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.gathering.ZLTDScannerActivity;

/**
 * 巡检：扫描住户二维码，解析出住户信息后打开 ScrapActivity 上报。
 */
public class PatrolActivity extends ZLTDScannerActivity implements View.OnClickListener {

    @BindView(R.id.back_img)
    private ImageView back_img;
    @BindView(R.id.title_center_tv)
    private TextView title_center_tv;
    @BindView(R.id.scan_but)
    private Button scan_but;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol);
        // Must follow setContentView: the marked fields are looked up in the inflated layout and
        // are used on the lines right below.
        BindUtil.BindUtil(this);
        title_center_tv.setText("巡检");
        back_img.setOnClickListener(this);
        scan_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img) {
            finish();
        } else if (v.getId() == R.id.scan_but) {
            mScannerManager.singleScan();
        }
    }

    @Override
    protected void onScannedSuccess(String barcode) {
        // 与采集扫码相同：超时文字或不含 "id" 的内容不是住户二维码
        if (!barcode.equals("Decode is interruptted or timeout ...") && barcode.contains("id")) {
            // The contains check is only a filter; text that has id but is not valid JSON makes
            // Gson throw JsonSyntaxException, which is not caught here.
            HomeDao homeDao = new Gson().fromJson(barcode, HomeDao.class);
            startActivity(new Intent(this, ScrapActivity.class).putExtra("HOME_DAO", homeDao));
        } else {
            Util.showToast(this, "扫描结果数据不正确！");
        }
    }
}
