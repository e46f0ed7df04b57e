/*
 * Steps through the start sequence by hand, starting each screen from the intent the one before
 * produced, because Robolectric records started activities instead of launching them. The first
 * test clears the guide on a first run and checks the isOneSP flag this writes. The second sets
 * that flag beforehand, so the guide is hidden and a timed jump leads on: first to the login
 * screen, then, with a stored userStatus of 2, straight to GatheringActivity.
 */
package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaltelio.hangzhouanyu.ui.activity.LoginActivity;
import com.jaltelio.hangzhouanyu.ui.activity.RunActivity;
import com.jaltelio.hangzhouanyu.ui.activity.SplashActivity;
import com.jaltelio.hangzhouanyu.ui.activity.WelcomeActivity;

import com.jaltelio.hangzhouanyu.ui.gathering.GatheringActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher leads through the splash screen and, on a first run, the guide pages to the login screen. */
public class StartTest extends AppTestBase {
    @Test
    public void launcherReachesLoginThroughTheGuide() {
        RunActivity run = start(RunActivity.class, null);
        Intent splash = next(run);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Intent welcome = next(start(SplashActivity.class, splash));
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity welcomeScreen = start(WelcomeActivity.class, welcome);
        ViewPager guide = welcomeScreen.findViewById(R.id.guide_vp);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide has four pages, and index 3 is the last, whose image tap ends the guide.
        assertEquals(4, guide.getAdapter().getCount());
        guide.setCurrentItem(3);
        // After the pending main-thread work has run, the fragment for page 3 has a view; before
        // that, getView could return null.
        idle();
        View lastPage = ((android.support.v4.app.FragmentPagerAdapter) guide.getAdapter()).getItem(3).getView();
        lastPage.findViewById(R.id.guide_img).performClick();
        // The tap stores isOne as no, which the second test uses to skip the guide.
        assertEquals("no", welcomeScreen.getSharedPreferences("isOneSP", Context.MODE_PRIVATE).getString("isOne", ""));
        Intent login = next(welcomeScreen);
        System.out.println("Screen reached: " + login.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void guideShowsUntilSeenThenStoredLoginSkipsLogin() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("isOneSP", Context.MODE_PRIVATE).edit().putString("isOne", "no").commit();
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        assertEquals(View.GONE, welcome.findViewById(R.id.guide_vp).getVisibility());
        // The jump away from the hidden guide is delayed, so the main looper is run 4 seconds
        // ahead to fire it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());

        // A stored userStatus of 2 makes the welcome screen bypass login and open
        // GatheringActivity.
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userStatus", "2").commit();
        welcome = start(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(GatheringActivity.class.getName(), next(welcome).getComponent().getClassName());
    }
}
