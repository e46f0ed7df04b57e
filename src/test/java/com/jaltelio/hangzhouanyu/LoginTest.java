/*
 * Logs in each of the three account kinds (status 0, 1 and 2) and checks where each lands and what
 * is saved in the userInfo preferences. Both refusals of a login are covered, along with the
 * register and forgotten-password links of LoginActivity. login returns the intent of the next
 * screen, and its component class tells which screen that is.
 */
package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.content.SharedPreferences;

import com.jaltelio.hangzhouanyu.ui.activity.LoginActivity;
import com.jaltelio.hangzhouanyu.ui.activity.RegisterActivity;
import com.jaltelio.hangzhouanyu.ui.activity.TextActivity;
import com.jaltelio.hangzhouanyu.ui.gathering.GatheringActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in as each kind of user, against the backend replacement. */
public class LoginTest extends AppTestBase {
    /**
     * The preferences file where the logged-in user is saved, read here after login.
     */
    private static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void residentReachesMainWithUserInfo() {
        assertEquals(MainActivity.class.getName(), login("13800000001", "123456", 1).getComponent().getClassName());
        // Status, user id and address ids are all stored as strings; the address ids are a
        // comma-joined pair such as 2,3.
        assertEquals("1", userInfo().getString("userStatus", ""));
        assertEquals("2", userInfo().getString("userID", ""));
        assertEquals("2,3", userInfo().getString("userAddressID", ""));
        // The default value holds the typed password, so a missing key fails this check too. The
        // key must exist, and its value must not contain the typed password.
        assertFalse(userInfo().getString("passWord", "123456").contains("123456"));
    }

    @Test
    public void inspectorReachesMain() {
        assertEquals(MainActivity.class.getName(), login("13900000000", "123456", 0).getComponent().getClassName());
        assertEquals("0", userInfo().getString("userStatus", ""));
    }

    @Test
    public void collectorReachesGathering() {
        assertEquals(GatheringActivity.class.getName(), login("13700000001", "123456", 2).getComponent().getClassName());
        assertEquals("2", userInfo().getString("userStatus", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.user_phone_et, "13800000001");
        type(login, R.id.user_pass_et, "bad");
        click(login, R.id.login_but);
        // The wrong-password text comes from the server, so the test only checks that a toast
        // appears, waiting for it first.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.user_phone_et, "13800000001");
        // An empty password is caught on the screen itself, so the toast is checked right after
        // the click without waiting.
        click(login, R.id.login_but);
        assertEquals("请填写用户账号密码...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerLinksTheAgreementAndForgottenPasswordOffersACall() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.registered_tv);
        RegisterActivity register = start(RegisterActivity.class, next(login));
        click(register, R.id.agreement_tv);
        Intent agreement = next(register);
        assertEquals(TextActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("xieyi", agreement.getStringExtra("fenlei"));

        // CALL_PHONE is granted before the tap, so this test covers the path where the permission
        // is held and the positive button leads to an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(login, R.id.forget_tv);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_CALL, next(login).getAction());
    }
}
