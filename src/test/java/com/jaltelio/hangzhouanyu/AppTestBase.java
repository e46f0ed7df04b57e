package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v4.content.FileProvider;

import backend.Server;
import com.jaltelio.hangzhouanyu.service.sqliteserver.DbManger;
import com.jaltelio.hangzhouanyu.ui.activity.LoginActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app against the backend replacement, started once in this JVM unless app.server points elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        if (System.getProperty("app.server") == null) {
            int port = freePort();
            Server.start(port, "stubs/server/data.json");
            System.setProperty("app.server", "http://127.0.0.1:" + port);
            System.setProperty("app.images", "http://127.0.0.1:" + port + "/upimg/");
            System.setProperty("app.pages", "http://127.0.0.1:" + port);
        }
    }

    @Before
    public void freshStorage() throws Exception {
        // DbManger and FileProvider keep the paths they first saw for the process; each test has new directories
        Field helper = DbManger.class.getDeclaredField("sqLiteOpenConnection");
        helper.setAccessible(true);
        helper.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Idles the main looper until the condition holds: screens post work to pool threads and come back on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The next activity that the given one started. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The position of the first row that the list's own adapter builds with text containing part in view id, or -1. */
    protected static int row(ListView list, int id, String part) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString().contains(part)) {
                return i;
            }
        }
        return -1;
    }

    /** Logs in through LoginActivity as the server's user of the given kind (0 inspector, 1 resident, 2 collector). */
    protected static Intent login(String user, String password, int kind) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.user_phone_et, user);
        type(login, R.id.user_pass_et, password);
        ((Spinner) login.findViewById(R.id.user_status_sp)).setSelection(kind);
        idle();
        click(login, R.id.login_but);
        waitFor(login::isFinishing);
        return next(login);
    }
}
