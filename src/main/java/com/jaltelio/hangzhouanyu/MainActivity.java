/*
 * Main screen with four bottom tabs, each backed by a fragment in main_fragment. A tab tap first
 * resets every tab icon and label to the inactive look, then setSelect hides all created fragments
 * and adds or shows the chosen one in one transaction, marking its tab active. Fragments are
 * created on first selection with tags tab1 to tab4, and onCreate looks them up by those tags
 * after recreation so none is added twice. The back key only exits on a second press within 2000
 * ms. Picker results for request code 9999 are turned into one broadcast per selected path.
 */
package com.jaltelio.hangzhouanyu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.engine.Numbers;
import com.jaltelio.hangzhouanyu.model.PublicBean;
import com.jaltelio.hangzhouanyu.service.UpdateManager;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.service.okhttp.Pool;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.tools.Util;
import com.jaltelio.hangzhouanyu.ui.fragment.main.HomePageFragment;
import com.jaltelio.hangzhouanyu.ui.fragment.main.IntegralMallFragment;
import com.jaltelio.hangzhouanyu.ui.fragment.main.MyFragment;
import com.jaltelio.hangzhouanyu.ui.fragment.main.RecoveryOrderFragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.tab_one_ll)
    private LinearLayout tab_one_ll;
    @BindView(R.id.tab_two_ll)
    private LinearLayout tab_two_ll;
    @BindView(R.id.tab_three_ll)
    private LinearLayout tab_three_ll;
    @BindView(R.id.tab_four_ll)
    private LinearLayout tab_four_ll;
    @BindView(R.id.tab_one_img)
    private ImageView tab_one_img;
    @BindView(R.id.tab_two_img)
    private ImageView tab_two_img;
    @BindView(R.id.tab_three_img)
    private ImageView tab_three_img;
    @BindView(R.id.tab_four_img)
    private ImageView tab_four_img;
    @BindView(R.id.tab_one_tv)
    private TextView tab_one_tv;
    @BindView(R.id.tab_two_tv)
    private TextView tab_two_tv;
    @BindView(R.id.tab_three_tv)
    private TextView tab_three_tv;
    @BindView(R.id.tab_four_tv)
    private TextView tab_four_tv;

    /**
     * Each one is null until its tab is first selected or until onCreate finds it by tag;
     * setSelect uses null to choose add over show, and hideFragment skips null ones.
     */
    private Fragment mTab1;
    private Fragment mTab2;
    private Fragment mTab3;
    private Fragment mTab4;
    /**
     * Time of the last back press in milliseconds; starting at 0 means the first press after
     * launch is always more than 2000 ms later and only shows the hint.
     */
    private long clickTime = 0;
    private Pool pool; //线程
    private Okhttputils okhttputils;
    private FormBody.Builder formBodyBuilder = new FormBody.Builder();
    private FormBody formBody;
    private Gson gson;
    private String result;
    private PublicBean publicBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmain);
        // initEvent and setSelect below use the @BindView fields, so the binding call has to run
        // before them.
        BindUtil.BindUtil(this);
        //重建时取回系统恢复的碎片，不再重复添加
        FragmentManager fm = getSupportFragmentManager();
        // These tags must match the ones given to transaction.add in setSelect; on a first launch
        // all four lookups return null.
        mTab1 = fm.findFragmentByTag("tab1");
        mTab2 = fm.findFragmentByTag("tab2");
        mTab3 = fm.findFragmentByTag("tab3");
        mTab4 = fm.findFragmentByTag("tab4");
        initEvent();
        // The home tab is selected on every create, including recreation; resetImg is not called
        // here, so the other tabs keep their layout's initial look.
        setSelect(0);
    }

    private void initEvent() {
        tab_one_ll.setOnClickListener(this);
        tab_two_ll.setOnClickListener(this);
        tab_three_ll.setOnClickListener(this);
        tab_four_ll.setOnClickListener(this);
    }

    /**
     * 碎片显示
     */
    private void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every existing fragment is hidden first; since a transaction runs its operations in
        // order, the show or add that follows leaves only the chosen fragment visible.
        hideFragment(transaction);
        // Only 0 to 3 match a case; any other value commits just the hides, leaving no fragment
        // shown.
        switch (i) {
            case Numbers.INT_ZERO:
                if (mTab1 == null) {
                    mTab1 = new HomePageFragment();
                    // The tag is what lets onCreate find this fragment again after the activity is
                    // recreated.
                    transaction.add(R.id.main_fragment, mTab1, "tab1");
                } else {
                    transaction.show(mTab1);
                }
                // Only the active look is set here; the inactive look for all tabs comes from
                // resetImg, which onClick calls before setSelect.
                tab_one_img.setImageResource(R.mipmap.ic_index);
                tab_one_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case Numbers.INT_ONE:
                if (mTab2 == null) {
                    mTab2 = new IntegralMallFragment();
                    transaction.add(R.id.main_fragment, mTab2, "tab2");
                } else {
                    transaction.show(mTab2);
                }
                tab_two_img.setImageResource(R.mipmap.gouwuche);
                tab_two_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case Numbers.INT_TWO:
                if (mTab3 == null) {
                    mTab3 = new RecoveryOrderFragment();
                    transaction.add(R.id.main_fragment, mTab3, "tab3");
                } else {
                    transaction.show(mTab3);
                }
                tab_three_img.setImageResource(R.mipmap.ic_goods);
                tab_three_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case Numbers.INT_THREE:
                if (mTab4 == null) {
                    mTab4 = new MyFragment();
                    transaction.add(R.id.main_fragment, mTab4, "tab4");
                } else {
                    transaction.show(mTab4);
                }
                tab_four_img.setImageResource(R.mipmap.ic_me);
                tab_four_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

        }
        // commit schedules the transaction on the main thread, so the fragment is not yet attached
        // when setSelect returns.
        transaction.commit();
    }

    /**
     * 定义一个方法用来隐藏Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mTab1 != null) {
            transaction.hide(mTab1);
        }
        if (mTab2 != null) {
            transaction.hide(mTab2);
        }
        if (mTab3 != null) {
            transaction.hide(mTab3);
        }
        if (mTab4 != null) {
            transaction.hide(mTab4);
        }
    }

    @Override
    public void onClick(View v) {
        // Resetting all four tabs first means the switch only has to mark the tapped one active.
        resetImg();
        switch (v.getId()) {
            case R.id.tab_one_ll:
                // setSystemUiVisibility replaces the whole flag set, so on Lollipop and later any
                // earlier visibility flags are cleared and only LAYOUT_STABLE stays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                setSelect(0);
                break;
            case R.id.tab_two_ll:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                setSelect(1);
                break;
            case R.id.tab_three_ll:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                setSelect(2);
                break;
            case R.id.tab_four_ll:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                setSelect(3);
                break;
            default:
                break;
        }
    }

    /**
     * 图片状态改变
     */
    private void resetImg() {
        // Inactive icons and font_three_color for all tabs; setSelect then restores the active
        // icon and colorPrimary for the selected tab only.
        tab_one_img.setImageResource(R.mipmap.ic_index_enable);
        tab_two_img.setImageResource(R.mipmap.gouwuchehui);
        tab_three_img.setImageResource(R.mipmap.ic_goods_enable);
        tab_four_img.setImageResource(R.mipmap.ic_me_enable);
        tab_one_tv.setTextColor(getResources().getColor(R.color.font_three_color));
        tab_two_tv.setTextColor(getResources().getColor(R.color.font_three_color));
        tab_three_tv.setTextColor(getResources().getColor(R.color.font_three_color));
        tab_four_tv.setTextColor(getResources().getColor(R.color.font_three_color));
    }

    /**
     * 双击退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击了返回键
            long secondClickTime = System.currentTimeMillis();//再次点击的时间
            // Example: presses at 10000 and 11500 ms differ by 1500, so the second one exits;
            // presses at 10000 and 12500 differ by 2500, so the second one only shows the hint
            // again.
            if ((secondClickTime - clickTime) > 2000) {//两次点击间隔超过2000毫秒时只提示
                Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
            } else {
                finish();
                // System.exit ends the whole process right after finish, so onDestroy and other
                // callbacks may not run.
                System.exit(0);//退出程序
            }
            // Updated after either branch, so each hint press becomes the new start of the 2000 ms
            // window.
            clickTime = System.currentTimeMillis();//更新点击时间为当前时间
            // Returning true consumes the back key, so the default handling, which would finish
            // the activity, does not run on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选择照片的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9999 is handled, and resultCode is not checked; whether data is null
        // is what separates a selection from a cancel.
        if (requestCode == 9999) {
            if (data != null) {
                // Each path in SELECTED_PHOTOS becomes its own UPDATEHEAD broadcast with the path
                // in imgPath, so three selected photos give three broadcasts.
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    Intent intent = new Intent("com.jaltelio.UPDATEHEAD");
                    intent.putExtra("imgPath", selectedPhotos.get(i));
                    sendBroadcast(intent);
                }
            } else {
                Util.showToast(this, "取消选择..");
            }
        }
    }

    /**
     * 获取版本号
     */
    private void postResponse() {
        // The request runs on the pool thread because network calls are not allowed on the main
        // thread; only the work after parsing is posted back with runOnUiThread.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    result = okhttputils.get(Interface.AddEditorPath);
                    publicBean = gson.fromJson(result, PublicBean.class);
                    LogUtils.e("版本更新：", result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            publicBean.getStatus();

                        }
                    });
                } catch (IOException | JsonParseException e) {
                    // An IOException from the request or a JsonParseException from Gson is
                    // printed, and nothing is posted to the UI thread.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 版本更新
     */
    private void UpdateViosion(int versionCode) {
        // A new UpdateManager bound to this activity is created on each call, and its update check
        // is started.
        UpdateManager manager = new UpdateManager(this);
        manager.checkUpdateInfo();

    }
}
