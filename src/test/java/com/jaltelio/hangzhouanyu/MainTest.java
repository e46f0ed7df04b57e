/*
 * Checks MainActivity's bottom tabs for a resident login. Each tab click shows one fragment in
 * main_fragment, a recreated activity reuses the fragments it saved, and pressing back twice ends
 * the process. shown looks only at the visible fragment of that container, so hidden tabs kept in
 * the fragment manager do not count.
 */
package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.jaltelio.hangzhouanyu.ui.fragment.main.HomePageFragment;
import com.jaltelio.hangzhouanyu.ui.fragment.main.IntegralMallFragment;
import com.jaltelio.hangzhouanyu.ui.fragment.main.MyFragment;
import com.jaltelio.hangzhouanyu.ui.fragment.main.RecoveryOrderFragment;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's four tabs, and back twice to leave. */
public class MainTest extends AppTestBase {
    /**
     * Returns the class of the first visible fragment held in main_fragment, or null when none is
     * visible.
     */
    private static Class<?> shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_fragment && fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchBetweenTheFourPages() {
        MainActivity main = start(MainActivity.class, login("13800000001", "123456", 1));
        assertEquals(HomePageFragment.class, shown(main));
        click(main, R.id.tab_two_ll);
        assertEquals(IntegralMallFragment.class, shown(main));
        click(main, R.id.tab_three_ll);
        assertEquals(RecoveryOrderFragment.class, shown(main));
        click(main, R.id.tab_four_ll);
        assertEquals(MyFragment.class, shown(main));
        click(main, R.id.tab_one_ll);
        assertEquals(HomePageFragment.class, shown(main));
    }

    @Test
    public void recreatedMainTakesBackItsTabs() {
        // Before recreation, the home tab and the recovery-order tab have both been added. Exactly
        // two fragments in the container afterwards means the restored ones were reused and not
        // added again; home is shown after recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456", 1)).setup();
        click(controller.get(), R.id.tab_three_ll);
        MainActivity main = controller.recreate().get();
        int tabs = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            tabs += fragment.getId() == R.id.main_fragment ? 1 : 0;
        }
        assertEquals(2, tabs);
        assertEquals(HomePageFragment.class, shown(main));
        click(main, R.id.tab_three_ll);
        assertEquals(RecoveryOrderFragment.class, shown(main));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = start(MainActivity.class, login("13800000001", "123456", 1));
        // The first back press only shows a toast and keeps the activity open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press ends the process: catch that exit instead of leaving the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            throw new AssertionError("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The second press finished the activity as well as calling for the exit.
        assertTrue(main.isFinishing());
    }
}
