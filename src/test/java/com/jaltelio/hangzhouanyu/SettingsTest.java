/*
 * Checks the settings screens end to end under Robolectric: feedback checks, password and phone
 * changes, the QR code page, the update download, the service call with logout, and the static
 * pages of the my tab. Each test logs a seeded resident in with password 123456, opens a screen
 * with start, drives it with type and click, and reads the result from toasts, views, started
 * intents and the userInfo preferences. Server answers come in the background, so the tests poll
 * them with waitFor instead of asserting at once. The password and phone tests each use their own
 * resident, because they change that account.
 */
package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.ui.activity.ChangePasswordActivity;
import com.jaltelio.hangzhouanyu.ui.activity.ChangePhoneActivity;
import com.jaltelio.hangzhouanyu.ui.activity.LoginActivity;
import com.jaltelio.hangzhouanyu.ui.activity.MyQrCodeActivity;
import com.jaltelio.hangzhouanyu.ui.activity.SetUpActivity;
import com.jaltelio.hangzhouanyu.ui.activity.TextActivity;
import com.jaltelio.hangzhouanyu.ui.activity.UserFeedbackActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback, the settings screen and the static pages of the my tab. Residents 13800000009..11 (ids 6-8) are seeded for these tests alone. */
public class SettingsTest extends AppTestBase {

    /**
     * Reads the application-wide userInfo preferences, where the phone test reads the stored
     * number and the logout test expects every entry gone.
     */
    private static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Casts the view to TextView, so it also reads EditText fields such as feedback_context_et; it
     * throws ClassCastException for any other view type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Logs the resident in with the seeded password and opens settings with no intent; every test
     * here passes 1 as the third login argument.
     */
    private static SetUpActivity settings(String user) {
        login(user, "123456", 1);
        return start(SetUpActivity.class, null);
    }

    @Test
    public void feedbackIsSentAndEmptyFieldsAreRefused() {
        login("13800000009", "123456", 1);
        UserFeedbackActivity feedback = start(UserFeedbackActivity.class, null);
        // Nothing has been typed, so the contact-details check is the first to refuse.
        click(feedback, R.id.feedback_but);
        assertEquals("请填写联系方式...", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_phone_et, "13800000009");
        // Two spaces still count as no suggestion, so the content is checked as blank and not
        // merely as empty.
        type(feedback, R.id.feedback_context_et, "  ");
        click(feedback, R.id.feedback_but);
        assertEquals("请填写意见或建议...", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_context_et, "希望增加周末上门回收");
        click(feedback, R.id.feedback_but);
        // The accepted feedback is answered from the background, so the test waits for the success
        // toast.
        waitFor(() -> "提交成功...".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the suggestion field; the phone field is not checked.
        assertEquals("", text(feedback, R.id.feedback_context_et));
    }

    @Test
    public void passwordChangeNeedsTheOldOneAndTakesEffect() {
        SetUpActivity setUp = settings("13800000010");
        click(setUp, R.id.change_password_tv);
        // Robolectric records started activities instead of launching them, so the intent the tap
        // produced is used to start the password screen by hand.
        ChangePasswordActivity change = start(ChangePasswordActivity.class, next(setUp));
        // The wrong old password is refused while the new fields are still empty, which shows the
        // old one is checked first.
        type(change, R.id.old_pawd_et, "111111");
        click(change, R.id.ok_tv);
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        type(change, R.id.old_pawd_et, "123456");
        type(change, R.id.one_pawd_et, "654321");
        // 654320 against 654321: the confirmation must match the new password exactly.
        type(change, R.id.two_pawd_et, "654320");
        click(change, R.id.ok_tv);
        assertEquals("确认密码与新密码不同", ShadowToast.getTextOfLatestToast());
        type(change, R.id.two_pawd_et, "654321");
        click(change, R.id.ok_tv);
        // A successful change finishes the screen and leads to the login screen, so the user must
        // sign in again.
        waitFor(change::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(change).getComponent().getClassName());
        // Signing in with 654321 reaching MainActivity proves the new password took effect.
        assertEquals(MainActivity.class.getName(), login("13800000010", "654321", 1).getComponent().getClassName());
    }

    @Test
    public void phoneChangeIsCheckedAndStored() {
        SetUpActivity setUp = settings("13800000011");
        click(setUp, R.id.change_phone_tv);
        ChangePhoneActivity change = start(ChangePhoneActivity.class, next(setUp));
        // 1380000001 has ten digits, one short of an eleven-digit mobile number, so it is refused.
        type(change, R.id.userPhone_tv, "1380000001");
        click(change, R.id.ok_tv);
        assertEquals("请输入正确的手机号....", ShadowToast.getTextOfLatestToast());
        type(change, R.id.userPhone_tv, "13912345678");
        click(change, R.id.ok_tv);
        waitFor(() -> "手机号修改成功...".equals(ShadowToast.getTextOfLatestToast()));
        // The account still signs in as 13800000011 after the change, and the userInfo stored by
        // that sign-in must hold the new number.
        login("13800000011", "123456", 1);
        assertEquals("13912345678", userInfo().getString("userPhone", ""));
    }

    @Test
    public void qrCodeShowsTheImageOrItsAbsence() {
        SetUpActivity setUp = settings("13800000009");
        click(setUp, R.id.qr_code_tv);
        MyQrCodeActivity qr = start(MyQrCodeActivity.class, next(setUp));
        // The title changes only once the server answers, so it is the signal to wait for.
        waitFor(() -> text(qr, R.id.erweima_tv).equals("我的二维码"));
        assertEquals(View.VISIBLE, qr.findViewById(R.id.my_code_img).getVisibility());
        // Resident 13800000002 is expected to have no code, which the screen shows as 暂无二维码 with
        // the image GONE rather than INVISIBLE.
        login("13800000002", "123456", 1);
        MyQrCodeActivity none = start(MyQrCodeActivity.class, null);
        waitFor(() -> text(none, R.id.erweima_tv).equals("暂无二维码"));
        assertEquals(View.GONE, none.findViewById(R.id.my_code_img).getVisibility());
    }

    @Test
    public void newerServerVersionDownloadsTheApk() {
        SetUpActivity setUp = settings("13800000009");
        // The label is already filled before the background version check answers.
        assertEquals("版本 1.0", text(setUp, R.id.version_update_tv));
        // the check answers in the background: until then a tap finds no version to compare
        waitFor(() -> {
            // Each poll taps again until a tap opens the update dialog, which proves the server
            // reported a newer version.
            click(setUp, R.id.version_update_tv);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Drains every intent queued so far, so the next one read must come from the dialog's
        // button.
        while (next(setUp) != null) {
            // screens started earlier (the login's permission requests) are not the install
        }
        // The positive button starts the download. The install intent comes only after the
        // download ends, so the test polls for it.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda store the intent, because a captured local variable
        // must be effectively final.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = next(setUp)) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // This MIME type on an ACTION_VIEW intent is what makes Android treat it as a package
        // install.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The size check shows the download was written in full to recycle-app.apk in the app's
        // external files folder.
        assertEquals(22, new File(setUp.getExternalFilesDir(null), "recycle-app.apk").length());
    }

    @Test
    public void callServiceAndLogOut() {
        SetUpActivity setUp = settings("13800000009");
        click(setUp, R.id.service_tv);
        Intent call = next(setUp);
        // ACTION_CALL places the call directly instead of opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());
        // Nothing is awaited here, so logout must clear userInfo, start the login screen and
        // finish settings synchronously.
        click(setUp, R.id.exit_login_tv);
        assertTrue(userInfo().getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), next(setUp).getComponent().getClassName());
        assertTrue(setUp.isFinishing());
    }

    @Test
    public void staticPagesOfTheMenu() {
        // The my tab comes from MyPageTest's helper, and each menu row is reached by its index.
        MainActivity main = MyPageTest.myTab("13800000009");
        // Each row holds a menu index, the expected title and the page file. Only indexes 4, 5 and
        // 7 are checked as static pages.
        String[][] pages = {{"4", "关于我们", "aboutus.php"}, {"5", "用户协议", "useragreement.php"}, {"7", "常见问题帮助", "FAQ.php"}};
        for (String[] page : pages) {
            // The intent that clickMenu returns starts a fresh TextActivity for each page.
            TextActivity text = start(TextActivity.class, MyPageTest.clickMenu(main, Integer.parseInt(page[0])));
            assertEquals(page[1], text(text, R.id.title_center_tv));
            // The WebView's shadow records the last URL it loaded; each page must sit under
            // ResidentTest.PAGES plus /temp/.
            assertTrue(shadowOf((WebView) text.findViewById(R.id.text_web)).getLastLoadedUrl().equals(ResidentTest.PAGES + "/temp/" + page[2]));
        }
    }
}
