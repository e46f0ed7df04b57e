/*
 * Robolectric tests of the resident's fourth main tab and the screens it opens, checked against
 * the server that the Interface paths point to. Each test logs in through myTab, then drives views
 * and reads list adapters directly, without scrolling the screen. The helpers find the tab's
 * fragment view, bind list rows through the adapter, locate ViewPager pages by their
 * FragmentPagerAdapter tag and trigger pull-up loading. Because the screens load data
 * asynchronously, results are awaited with waitFor. Started screens are read back through next and
 * then launched with start, and several checks compare what is shown with what Okhttputils fetches
 * from the server.
 */
package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.jaltelio.hangzhouanyu.engine.Interface;
import com.jaltelio.hangzhouanyu.model.MyInfoBean;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.ui.activity.EvaluationActivity;
import com.jaltelio.hangzhouanyu.ui.activity.IntegralSubsidiaryActivity;
import com.jaltelio.hangzhouanyu.ui.activity.MessageActivity;
import com.jaltelio.hangzhouanyu.ui.activity.MessageDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.MyCollectionRecordsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.NewsDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.fragment.main.MyFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.FormBody;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The my tab and the lists it opens. Resident 13800000009 (id 6) is seeded for these tests alone. */
public class MyPageTest extends AppTestBase {

    /**
     * Logs in with the shared test password and kind 1, then switches to the fourth tab. It blocks
     * until the total points text is filled in, because that text arrives from the server and
     * callers would otherwise read empty views.
     */
    static MainActivity myTab(String user) {
        MainActivity main = start(MainActivity.class, login(user, "123456", 1));
        click(main, R.id.tab_four_ll);
        TextView all = my(main).findViewById(R.id.all_jifen_tv);
        waitFor(() -> all.getText().length() > 0);
        return main;
    }

    /**
     * Returns the root view of the MyFragment among the activity's fragments; get() throws
     * NoSuchElementException if that fragment is absent, which is why myTab clicks the tab before
     * calling this.
     */
    static View my(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().getView();
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A row of a list as its adapter binds it. */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row, so the row reflects current
        // data but is not the one on screen; tests still click children of it, using whatever
        // listeners getView attached.
        return list.getAdapter().getView(i, null, list);
    }

    /** A list of a tab of a screen's ViewPager. */
    static ListView tabList(FragmentActivity activity, int pager, int tab, int list) {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so tab 1
        // of the messages pager is found under "android:switcher:" + R.id.messages_vg + ":1"; the
        // page must already exist for getView to have a view.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + tab).getView().findViewById(list);
    }

    /** Pull up for more, as the user does at the end of a list. */
    static void loadMore(ListView list) {
        ((BGARefreshLayout) list.getParent()).beginLoadingMore();
        // beginLoadingMore only starts the layout's load-more callback; idling the main looper for
        // one second lets main-thread work posted up to that delay run before the caller polls the
        // adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Passes position as both the position and the id argument and returns the intent of the
     * screen that the tap started.
     */
    static Intent clickMenu(MainActivity main, int position) {
        ListView menu = my(main).findViewById(R.id.directory_lv);
        menu.performItemClick(row(menu, position), position, position);
        return next(main);
    }

    @Test
    public void myTabShowsPointsBadgeAndOpensItsScreens() {
        MainActivity main = myTab("13800000009");
        View my = my(main);
        // Compares the model Glide was asked to load with the avatar path the server currently
        // reports for user id 6.
        assertEquals(Interface.ImagePath + serverImage(), glideModel(my.findViewById(R.id.userhead_img)));
        assertEquals("王五      13800000009", text(my, R.id.name_phone_tv));
        assertEquals("今日积分   15", text(my, R.id.today_tv));
        assertEquals("25", text(my, R.id.yesterday_tv));
        assertEquals("300", text(my, R.id.all_jifen_tv));
        assertEquals(View.VISIBLE, my.findViewById(R.id.message_num_tv).getVisibility());
        // Menu rows map in order to these activities; three rows open TextActivity, so the class
        // name alone does not tell those rows apart.
        String[] screens = {"MyCollectionRecordsActivity", "ExchangeRecordActivity", "ReceivingAddressActivity", "EvaluationActivity",
                "TextActivity", "TextActivity", "UserFeedbackActivity", "TextActivity", "SetUpActivity"};
        for (int i = 0; i < screens.length; i++) {
            assertTrue(clickMenu(main, i).getComponent().getClassName().endsWith("." + screens[i]));
        }
        // The messages and points entries are separate views from the menu list, so they are
        // clicked directly.
        assertTrue(my.findViewById(R.id.message_ll).performClick());
        assertEquals(MessageActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(my.findViewById(R.id.integral_ll).performClick());
        assertEquals(IntegralSubsidiaryActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void pickedAvatarIsUploadedAndShown() throws Exception {
        MainActivity main = myTab("13800000009");
        // The avatar click starts the photo picker; the picker itself is never run, and its result
        // is delivered by hand instead.
        assertTrue(my(main).findViewById(R.id.userhead_img).performClick());
        Intent pick = next(main);
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // An 8x8 PNG is written to the app's external files directory so the upload has a real
        // file to read.
        File photo = new File(main.getExternalFilesDir(null), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // Hands the file path back under the SELECTED_PHOTOS list extra, as if the picker had
        // returned it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
        // The one-element array lets the lambda store the latest server path, since locals
        // captured by a lambda must be effectively final.
        String[] img = new String[1];
        // Polls the server until the stored avatar name starts with head6_; the test takes that
        // name as the uploaded file.
        waitFor(() -> (img[0] = serverImage()).startsWith("head6_"));
        assertTrue(new Okhttputils().get(Interface.ImagePath + img[0]).length() > 0);
        ImageView head = my(main).findViewById(R.id.userhead_img);
        // The view's tag holds Glide's Request. Waiting for it to complete with the new path shows
        // that the screen reloaded the avatar after the upload.
        waitFor(() -> head.getTag() instanceof Request && ((Request) head.getTag()).isComplete()
                && (Interface.ImagePath + img[0]).equals(glideModel(head)));
    }

    /** The address Glide loaded into the view (its request keeps it in a private field). */
    private static Object glideModel(ImageView view) {
        try {
            // Reads the private field named model from the request in the tag; if the tag lacks
            // that field, the reflective exception becomes an AssertionError and fails the test.
            Field model = view.getTag().getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(view.getTag());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Posts userid 6 to the my-info endpoint and returns the image path from its data. IOException
     * is rethrown as AssertionError, so callers such as waitFor lambdas need no checked-exception
     * handling.
     */
    private static String serverImage() {
        try {
            String info = new Okhttputils().Post(Interface.MyInfoPath, new FormBody.Builder().add("userid", "6").build());
            return new Gson().fromJson(info, MyInfoBean.class).getData().getImgpath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void platformMessagesPageAndAnAccountMessageIsMarkedRead() throws IOException {
        MainActivity main = myTab("13800000009");
        TextView badge = my(main).findViewById(R.id.message_num_tv);
        // The unread count before opening messages is the baseline for the final badge check.
        int unread = Integer.parseInt(badge.getText().toString());
        assertTrue(my(main).findViewById(R.id.message_ll).performClick());
        MessageActivity messages = start(MessageActivity.class, next(main));
        // Tab 1 of the messages pager is the platform list; tab 0, used later, is the account
        // list.
        ListView platform = tabList(messages, R.id.messages_vg, 1, R.id.message_lv);
        // A first page of 20 rows and 21 rows after one pull-up means this server list has 21
        // entries.
        waitFor(() -> platform.getAdapter().getCount() == 20);
        loadMore(platform);
        waitFor(() -> platform.getAdapter().getCount() == 21);
        assertEquals("平台公告27", text(row(platform, 0), R.id.title_tv));
        assertEquals("平台升级公告", text(row(platform, 20), R.id.title_tv));
        assertTrue(row(platform, 20).findViewById(R.id.message_ll).performClick());
        NewsDetailsActivity page = start(NewsDetailsActivity.class, next(messages));
        // The detail WebView URL is built from PAGES and the news id, and the page is fetched to
        // confirm that it carries the notice's title.
        String url = shadowOf((WebView) page.findViewById(R.id.news_web)).getLastLoadedUrl();
        assertEquals(ResidentTest.PAGES + "/temp/newshow.php?newsid=105", url);
        assertTrue(new Okhttputils().get(url).contains("<h3>平台升级公告</h3>"));

        ListView account = tabList(messages, R.id.messages_vg, 0, R.id.message_lv);
        waitFor(() -> account.getAdapter().getCount() > 0);
        // The first account message starts with the unread icon; opening it must switch the icon
        // to the read one and lower the badge.
        assertEquals(R.mipmap.weidu, icon(row(account, 0)));
        assertTrue(row(account, 0).findViewById(R.id.message_ll).performClick());
        MessageDetailsActivity details = start(MessageDetailsActivity.class, next(messages));
        assertEquals("欢迎使用", text(details.getWindow().getDecorView(), R.id.message_tv));
        waitFor(() -> icon(row(account, 0)) == R.mipmap.yidu);
        // With exactly one unread message the badge is hidden rather than showing 0; otherwise it
        // shows the count minus one, e.g. 3 becomes "2".
        waitFor(() -> unread == 1 ? badge.getVisibility() == View.GONE : badge.getText().toString().equals(String.valueOf(unread - 1)));
        // the platform tab reloads too: from its first page, without repeating rows
        waitFor(() -> platform.getAdapter().getCount() == 20);
        assertEquals("平台公告27", text(row(platform, 0), R.id.title_tv));
    }

    private static int icon(View messageRow) {
        // Uses the drawable's shadow to get the resource id it was created from, so icons are
        // compared by resource rather than by pixels.
        return shadowOf(((ImageView) messageRow.findViewById(R.id.message_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pointsIncomeAndSpendingArePaged() {
        MainActivity main = myTab("13800000009");
        assertTrue(my(main).findViewById(R.id.integral_ll).performClick());
        IntegralSubsidiaryActivity points = start(IntegralSubsidiaryActivity.class, next(main));
        // The header must show the same total of 300 that the my tab showed.
        assertEquals("当前积分：300", text(points.getWindow().getDecorView(), R.id.give_pat_money_tv));
        ListView income = tabList(points, R.id.give_money_vp, 0, R.id.income_lv);
        // Income has 20 rows on the first page and 21 after one load-more.
        waitFor(() -> income.getAdapter().getCount() == 20);
        assertEquals("+  15", text(row(income, 0), R.id.give_money_num_tv));
        loadMore(income);
        waitFor(() -> income.getAdapter().getCount() == 21);
        assertEquals("+  25", text(row(income, 20), R.id.give_money_num_tv));
        ListView spending = tabList(points, R.id.give_money_vp, 1, R.id.spendin_lv);
        // Spending has a single record, so pulling up finds nothing more and the screen shows a
        // toast instead.
        waitFor(() -> spending.getAdapter().getCount() == 1);
        assertEquals("兑换湿巾", text(row(spending, 0), R.id.give_money_tv));
        assertEquals("-  15", text(row(spending, 0), R.id.give_money_num_tv));
        loadMore(spending);
        assertEquals("没有更多了哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCollectionRecordsAndReviewsList() {
        MainActivity main = myTab("13800000001");
        MyCollectionRecordsActivity records = start(MyCollectionRecordsActivity.class, clickMenu(main, 0));
        ListView list = records.findViewById(R.id.collect_data_lv);
        // The loop below starts at 1 because the test does not treat adapter item 0 as a record
        // row.
        waitFor(() -> list.getAdapter().getCount() > 1);
        List<String> weights = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            weights.add(text(row(list, i), R.id.weight_tv));
        }
        assertTrue(weights.containsAll(Arrays.asList("2.60", "3.10", "2.20", "2.90", "3.40")));
        loadMore(list);
        assertEquals("没有更多了哦", ShadowToast.getTextOfLatestToast());

        EvaluationActivity reviews = start(EvaluationActivity.class, clickMenu(main, 3));
        ListView rows = reviews.findViewById(R.id.evaluation_lv);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        // Reads the last row, so the expected review is the last one the adapter holds.
        View first = row(rows, rows.getAdapter().getCount() - 1);
        assertEquals("准时上门，称重公道。", text(first, R.id.evaluation_vontent_tv));
        assertEquals("回收员   王师傅    13700000001", text(first, R.id.people_tv));

        // A query after loading more starts again from the first page: 22 records, 4 of them in the last ten days.
        MyCollectionRecordsActivity more = start(MyCollectionRecordsActivity.class, clickMenu(myTab("13800000009"), 0));
        ListView all = more.findViewById(R.id.collect_data_lv);
        // 21 items after the first page and 23 after one load-more fit 22 records plus item 0.
        waitFor(() -> all.getAdapter().getCount() == 21);
        loadMore(all);
        waitFor(() -> all.getAdapter().getCount() == 23);
        // Sets the range from ten days ago to today. 5 items means 4 records plus item 0; anything
        // near 23 would mean the query had appended to the loaded pages.
        ResidentTest.pick(more, R.id.start_date_tv, 10);
        ResidentTest.pick(more, R.id.end_date_tv, 0);
        click(more, R.id.query_tv);
        waitFor(() -> all.getAdapter().getCount() == 5);
    }
}
