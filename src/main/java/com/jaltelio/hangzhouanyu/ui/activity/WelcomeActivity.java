/*
 * Startup screen that does one of two things: it fades in a welcome image and then routes to the
 * next activity, or it shows a four-page guide pager. initEvent reads userStatus and userID from
 * the "userInfo" preferences and the "isOne" flag from "isOneSP". A non-empty user ID also
 * registers a JPush alias. The AnimationImpl listener on the fade picks the destination from
 * userStatus once the animation ends, then finishes this activity.
 */
package com.jaltelio.hangzhouanyu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jaltelio.hangzhouanyu.MainActivity;
import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.tools.BindUtil;
import com.jaltelio.hangzhouanyu.tools.BindView;
import com.jaltelio.hangzhouanyu.tools.LogUtils;
import com.jaltelio.hangzhouanyu.ui.adapter.GuideFragmentAdapter;
import com.jaltelio.hangzhouanyu.ui.fragment.guidepage.FragmentFirstGuide;
import com.jaltelio.hangzhouanyu.ui.fragment.guidepage.FragmentFourGuide;
import com.jaltelio.hangzhouanyu.ui.fragment.guidepage.FragmentThreeGuide;
import com.jaltelio.hangzhouanyu.ui.fragment.guidepage.FragmentTwoGuide;
import com.jaltelio.hangzhouanyu.ui.gathering.GatheringActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 引导页面
 */
@SuppressLint ("WrongConstant")
public class WelcomeActivity extends AppCompatActivity {

    /**
     * 控件
     */
    @BindView (R.id.welcome_img)
    private ImageView welcome_img;//欢迎页面图片
    @BindView (R.id.guide_vp)
    private ViewPager guide_vp;//引导页面

    private FragmentFirstGuide firstGuide;
    private FragmentTwoGuide twoGuide;
    private FragmentThreeGuide threeGuide;
    private FragmentFourGuide fourGuide;
    private SharedPreferences isOneSP;
    // Defaults to "yes" when the key is missing, so only a stored "no" skips the guide pager.
    private String IsOne;//是否第一次加载

    private GuideFragmentAdapter mFragmentAdapter;//引页面fragment适配器
    // Filled in order from first to fourth, which is the page order the adapter receives.
    private List<Fragment> mListFragment = new ArrayList<Fragment>();

    private SharedPreferences readUserInfoSP;//其它信息存储文件
    // Compared as the strings "0", "1" and "2"; the empty default falls through to the login
    // screen.
    private String userStatus;//用户状态
    private String userID;//用户ID

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Views must be bound before initEvent changes their visibility.
        BindUtil.BindUtil(this);//BindUtil工具绑定
        initEvent();
    }

    private void initEvent() {
        readUserInfoSP = getSharedPreferences("userInfo", MODE_APPEND);
        userStatus = readUserInfoSP.getString("userStatus", "");
        userID = readUserInfoSP.getString("userID","");

        isOneSP = getSharedPreferences("isOneSP", MODE_APPEND);
        IsOne = isOneSP.getString("isOne", "yes");
        if(!userID.equals("")) {
            // The alias is "anyu" followed by the ID, so userID "42" gives "anyu42". The callback
            // only logs the message and result code.
            JPushInterface.setAlias(this, "anyu"+userID, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtils.e("注册极光：：",s.toString()+"*****"+i);
                }
            });
        }

        // Exact, case-sensitive match; any other stored value, including the default "yes", shows
        // the guide.
        if (IsOne.equals("no")) {
            guide_vp.setVisibility(View.GONE);//引导页隐藏
            welcome_img.setVisibility(View.VISIBLE);//欢迎页显示
            //添加一个透明度动画。0.5f为透明时的值, 1.0f为完全不透明时的值
            AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
            //旋转动画(以自身中心为旋转中心)，未加入动画集合
            new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // Passing true makes the set's children share its interpolator.
            AnimationSet set = new AnimationSet(true);//添加一个set动画
            set.addAnimation(animation);//把透明动画添加进来
            //设置动画时间
            set.setDuration(3000);
            //设置动画的重复模式
            set.setRepeatMode(Animation.REVERSE);
            // The duration is set on the set, so the alpha goes from half to full opacity over
            // 3000 ms.
            welcome_img.startAnimation(set);
            // Leaving this screen happens only through this listener; without it the app would
            // stay on the welcome image.
            animation.setAnimationListener(new AnimationImpl());//动画监听
        } else {
            welcome_img.setVisibility(View.GONE);//欢迎页隐藏
            guide_vp.setVisibility(View.VISIBLE);//引导页显示
            firstGuide = new FragmentFirstGuide();
            twoGuide = new FragmentTwoGuide();
            threeGuide = new FragmentThreeGuide();
            fourGuide = new FragmentFourGuide();
            mListFragment.add(firstGuide);
            mListFragment.add(twoGuide);
            mListFragment.add(threeGuide);
            mListFragment.add(fourGuide);

            // Only this branch fills mListFragment, and it starts empty, so the adapter gets
            // exactly four pages.
            mFragmentAdapter = new GuideFragmentAdapter(getSupportFragmentManager(), mListFragment);
            guide_vp.setAdapter(mFragmentAdapter);
        }
    }

    private class AnimationImpl implements Animation.AnimationListener {

        //动画开始
        @Override
        public void onAnimationStart(Animation animation) {
            // Swaps in the background image as the fade begins.
            welcome_img.setBackgroundResource(R.mipmap.ig_regist_bg);
        }

        //动画结束
        @Override
        public void onAnimationEnd(Animation animation) {
            // "0" or "1" opens MainActivity and "2" opens GatheringActivity. Anything else, such
            // as "" when nothing is stored, opens LoginActivity. Each path then finishes this
            // activity, so Back does not return here.
            if ("0".equals(userStatus) || "1".equals(userStatus)) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            } else if ("2".equals(userStatus)) {//进入验收页面
                startActivity(new Intent(WelcomeActivity.this, GatheringActivity.class));
                finish();
            } else {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            }
        }

        //动画重复
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
