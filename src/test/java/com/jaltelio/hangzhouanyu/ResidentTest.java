/*
 * End-to-end Robolectric tests of resident and inspector flows. Each test logs in through
 * AppTestBase.login, launches screens with start and reads the next started intent with next to
 * check where a tap leads. Lists are read by index through their adapters and tab pages through
 * FragmentPagerAdapter.getItem. Asynchronous loads are awaited with waitFor, and later() lets the
 * screens' delayed refresh and load-more work run on the paused main looper. Some results are
 * cross-checked by fetching the same pages under PAGES with Okhttputils. The package-visible pick
 * helper drives a date picker dialog and is also used by MyPageTest.
 */
package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.tools.DateUtil;
import com.jaltelio.hangzhouanyu.ui.activity.CollectionRecordsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.CollectorDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.CollectorListActivity;
import com.jaltelio.hangzhouanyu.ui.activity.EvaluationEditorActivity;
import com.jaltelio.hangzhouanyu.ui.activity.NewsDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.NewsListActivity;
import com.jaltelio.hangzhouanyu.ui.activity.PatrolActivity;
import com.jaltelio.hangzhouanyu.ui.activity.RecycleClasslyActivity;
import com.jaltelio.hangzhouanyu.ui.activity.RecyclingSubmittedActivity;
import com.jaltelio.hangzhouanyu.ui.activity.SuccessCaseActivity;
import com.jaltelio.hangzhouanyu.ui.activity.TextActivity;
import com.zaaach.citypicker.CityPickerActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A resident's jobs against the backend replacement: home tab, news, static pages, collection records, calling for
 * recycling, collectors, recycling orders and rating a collector. */
public class ResidentTest extends AppTestBase {
    private static final String RESIDENT = "13800000001";
    private static final String RESIDENT3 = "13800000002";
    /**
     * Base address of the served pages, read from the app.pages system property; MyPageTest also
     * uses it for its URL assertions.
     */
    static final String PAGES = System.getProperty("app.pages");

    /**
     * kind is login's third argument; these tests pass 1 for residents and 0 for the inspector
     * account.
     */
    private static MainActivity main(String user, int kind) {
        return start(MainActivity.class, login(user, "123456", kind));
    }

    /** Lets the screens' one-second refresh and load-more delays pass. */
    private static void later() {
        // The extra 100 ms moves the clock past the one-second mark, so a callback scheduled at
        // exactly one second also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the window, including inside
        // fragments.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View row(AdapterView<?> list, int i) {
        // A null convertView makes the adapter build a fresh row bound to the current data.
        return list.getAdapter().getView(i, null, list);
    }

    private static int rows(AdapterView<?> list) {
        return list.getAdapter().getCount();
    }

    /** Taps item i of the list; the screen it started. */
    private static Intent tap(Activity activity, AdapterView<?> list, int i) {
        // Position doubles as the id argument, and the list's item-click listener receives the
        // fresh row as the clicked view.
        list.performItemClick(row(list, i), i, i);
        return next(activity);
    }

    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static View first(View group) {
        // Returns the first child, for widgets that sit inside a container whose id the test
        // knows.
        return ((ViewGroup) group).getChildAt(0);
    }

    /** Page i of a tab pager. */
    private static View page(View pager, int i) {
        // Takes the fragment the screen's adapter returns for position i; the page has to be
        // created before its view can be searched.
        return ((FragmentPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(i).getView();
    }

    /** The order list of tab i of the recycling orders tab, once that tab is selected. */
    private static ListView orders(MainActivity main, int i) {
        ((TabLayout) main.findViewById(R.id.message_tabs)).getTabAt(i).select();
        // Idling lets the tab selection switch the pager and create the page before its list is
        // looked up.
        idle();
        return page(main.findViewById(R.id.message_vg), i).findViewById(R.id.order_lv);
    }

    private static float stars(View view, int id) {
        // Reads the rating widget's private field named star by reflection and returns it as a
        // float.
        return ReflectionHelpers.getField(view.findViewById(id), "star");
    }

    /** Picks the date daysAgo before today in the date field's picker. */
    static void pick(Activity activity, int field, int daysAgo) {
        // The field's click opens a DatePickerDialog, which is then taken as the latest dialog.
        // daysAgo may be negative to pick a future date, as the date-range test does with -1.
        click(activity, field);
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls the month and year, so 10 days back from the 5th of a month lands in
        // the previous month.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button fires the dialog's OnDateSetListener, which sets the field's date.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling finishes the listener's UI work before the caller reads the field or runs a
        // query.
        idle();
    }

    @Test
    public void homeShowsCarouselNewsAndPickedCity() {
        MainActivity home = main(RESIDENT, 1);
        // The carousel's ViewPager is the first child of the roll view container.
        ViewPager carousel = (ViewPager) first(home.findViewById(R.id.roll_view_pager));
        ViewPager news = home.findViewById(R.id.news_vp);
        // Waits for both the 3 carousel slides and the first news title, since the two load
        // separately.
        waitFor(() -> carousel.getAdapter().getCount() == 3 && text(home, R.id.news_one_title_tv).length() > 0);
        TabLayout tabs = home.findViewById(R.id.news_tab);
        assertEquals(3, tabs.getTabCount());
        View leaders = page(news, 0);
        assertEquals("领导视察新建回收站", text(leaders, R.id.news_one_title_tv));
        assertEquals("· 领导检查分类宣传阵地", text(leaders, R.id.news_three_content_tv));
        // The community news page is built only after its tab is selected, so its title is
        // awaited.
        tabs.getTabAt(2).select();
        idle();
        View community = page(news, 2);
        waitFor(() -> text(community, R.id.news_one_title_tv).length() > 0);
        assertEquals("古荡社区旧衣回收日", text(community, R.id.news_one_title_tv));
        assertEquals(View.GONE, community.findViewById(R.id.news_three_content_tv).getVisibility());
        community.findViewById(R.id.news_one_ll).performClick();
        Intent detail = next(home);
        assertEquals(NewsDetailsActivity.class.getName(), opened(detail));
        // The news id travels to the detail screen as a string extra named newsID.
        assertEquals("26", detail.getStringExtra("newsID"));

        click(home, R.id.location_tv);
        Intent pick = next(home);
        assertEquals(CityPickerActivity.class.getName(), opened(pick));
        // The city picker runs on its own; row 1 is tapped and its result intent is handed back to
        // the home screen as if it had returned.
        CityPickerActivity picker = start(CityPickerActivity.class, pick);
        ListView cities = (ListView) first(picker.findViewById(android.R.id.content));
        cities.performItemClick(row(cities, 1), 1, 1);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("宁波", text(home, R.id.location_tv));
    }

    @Test
    public void homeTilesOpenTheirScreens() throws IOException {
        MainActivity home = main(RESIDENT, 1);
        GridView classify = home.findViewById(R.id.classify_gd);
        GridView small = home.findViewById(R.id.small_class_gv);
        int[] shortcuts = {R.id.kitchen_waste_ll, R.id.recycled_ll, R.id.other_rubbish_ll, R.id.call_recycling_ll, R.id.collector_ll};
        Class<?>[] screens = {CollectionRecordsActivity.class, CollectionRecordsActivity.class, CollectionRecordsActivity.class,
                RecycleClasslyActivity.class, CollectorListActivity.class};
        // For each of the first five items, the grid tile and its shortcut button must start
        // identical intents; toUri(0) puts component and extras into one comparable string.
        for (int i = 0; i < 5; i++) {
            Intent tile = tap(home, small, i);
            click(home, shortcuts[i]);
            Intent shortcut = next(home);
            assertEquals(screens[i].getName(), opened(tile));
            // The first three tiles pass categoryNum 1 to 3, e.g. i = 0 gives "1"; the last two
            // pass no category.
            assertEquals(i < 3 ? String.valueOf(i + 1) : null, tile.getStringExtra("categoryNum"));
            assertEquals(tile.toUri(0), shortcut.toUri(0));
        }
        click(home, R.id.news_more_img);
        assertEquals(NewsListActivity.class.getName(), opened(next(home)));

        GridView help = home.findViewById(R.id.help_gd);
        // Help items 0 to 2 open text pages keyed by the fenlei extra, and item 3 opens the
        // success cases.
        String[] pages = {"caozuo", "pingfen", "yongtu"};
        for (int i = 0; i < 3; i++) {
            assertEquals(pages[i], tap(home, help, i).getStringExtra("fenlei"));
        }
        assertEquals(SuccessCaseActivity.class.getName(), opened(tap(home, help, 3)));

        // The classify grid: sanitation items, hidden tiles, the honour list, back to the home items.
        tap(home, classify, 1);
        // Classify item 1 swaps the small grid to one sanitation item, which opens the intelligent
        // page in a web view.
        assertEquals(1, rows(small));
        assertEquals("环卫设备", text(row(small, 0), R.id.small_tv));
        NewsDetailsActivity equipment = start(NewsDetailsActivity.class, tap(home, small, 0));
        assertEquals(PAGES + "/temp/intelligent.php", shadowOf((WebView) equipment.findViewById(R.id.news_web)).getLastLoadedUrl());
        tap(home, classify, 2);
        assertEquals(View.GONE, small.getVisibility());
        NewsDetailsActivity honour = start(NewsDetailsActivity.class, tap(home, classify, 3));
        assertEquals(PAGES + "/temp/glory.php", shadowOf((WebView) honour.findViewById(R.id.news_web)).getLastLoadedUrl());
        // Fetching the honour page directly checks that it lists the collector with an average
        // score.
        assertTrue(new Okhttputils().get(PAGES + "/temp/glory.php").contains("<li>王师傅 西湖区,文三社区 平均评分 "));
        tap(home, classify, 0);
        assertEquals(View.VISIBLE, small.getVisibility());
        assertEquals(5, rows(small));

        // An inspector's sanitation items add the inspection tile.
        MainActivity inspector = main("13900000000", 0);
        GridView inspectorSmall = inspector.findViewById(R.id.small_class_gv);
        tap(inspector, inspector.findViewById(R.id.classify_gd), 1);
        // The inspector gets two items against the resident's one, and the second opens
        // PatrolActivity.
        assertEquals(2, rows(inspectorSmall));
        assertEquals(PatrolActivity.class.getName(), opened(tap(inspector, inspectorSmall, 1)));
    }

    @Test
    public void newsListPagesRefreshesAndOpensThePage() throws IOException {
        // Only the login matters here; the news list screen is started by itself.
        login(RESIDENT, "123456", 1);
        NewsListActivity list = start(NewsListActivity.class, null);
        ViewPager pager = list.findViewById(R.id.news_vg);
        View leaders = page(pager, 0);
        ListView rows = leaders.findViewById(R.id.news_lv);
        BGARefreshLayout refresh = leaders.findViewById(R.id.refreshLayout);
        // The page size is 20: the first page gives 20 rows, one load-more adds the 21st, and a
        // second load-more finds nothing and shows a toast.
        waitFor(() -> rows(rows) == 20);
        assertEquals("领导视察新建回收站", text(row(rows, 0), R.id.news_title_tv));
        assertEquals("领导视察新建回收站。", text(row(rows, 0), R.id.news_content_tv));
        refresh.beginLoadingMore();
        later();
        waitFor(() -> rows(rows) == 21);
        assertEquals("领导视察垃圾分类示范小区", text(row(rows, 20), R.id.news_title_tv));
        // A second later() lets the first load-more settle before pulling again.
        later();
        refresh.beginLoadingMore();
        assertEquals("没有更多了哦", ShadowToast.getTextOfLatestToast());
        // Refreshing reloads only the first page, so the list drops back from 21 rows to 20.
        refresh.beginRefreshing();
        later();
        waitFor(() -> rows(rows) == 20);

        String title = text(row(rows, 1), R.id.news_title_tv);
        NewsDetailsActivity detail = start(NewsDetailsActivity.class, tap(list, rows, 1));
        String url = shadowOf((WebView) detail.findViewById(R.id.news_web)).getLastLoadedUrl();
        // Row 1 links to newsid=20, and the served page must carry the same title as the row.
        assertEquals(PAGES + "/temp/newshow.php?newsid=20", url);
        assertTrue(new Okhttputils().get(url).contains("<h3>" + title + "</h3>"));

        ((TabLayout) list.findViewById(R.id.news_tabs)).getTabAt(1).select();
        idle();
        ListView company = page(pager, 1).findViewById(R.id.news_lv);
        waitFor(() -> rows(company) == 3);
        assertEquals("积分商城上新", text(row(company, 0), R.id.news_title_tv));

        // rebuilt by the system, each page keeps its kind of news
        NewsListActivity rebuilt = Robolectric.buildActivity(NewsListActivity.class).setup().recreate().get();
        ListView again = rebuilt.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.news_vg + ":0").getView().findViewById(R.id.news_lv);
        waitFor(() -> rows(again) == 20);
        assertEquals("领导视察新建回收站", text(row(again, 0), R.id.news_title_tv));
    }

    @Test
    public void staticPagesAndSuccessCases() throws IOException {
        // Each entry holds the fenlei key, the expected title and the page file under PAGES/temp/.
        String[][] pages = {{"caozuo", "操作指南", "useinfo.php"}, {"pingfen", "评分标准", "evaluate.php"}, {"guanyu", "关于我们", "aboutus.php"},
                {"xieyi", "用户协议", "useragreement.php"}, {"changjian", "常见问题帮助", "FAQ.php"}};
        for (String[] page : pages) {
            TextActivity text = start(TextActivity.class, new Intent().putExtra("fenlei", page[0]));
            assertEquals(page[1], text(text, R.id.title_center_tv));
            WebView web = text.findViewById(R.id.text_web);
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(PAGES + "/temp/" + page[2], shadowOf(web).getLastLoadedUrl());
            // The served page must use the title as its h3 heading.
            assertTrue(new Okhttputils().get(PAGES + "/temp/" + page[2]).contains("<h3>" + page[1] + "</h3>"));
        }
        // The yongtu key shows a native layout and hides the web view.
        TextActivity points = start(TextActivity.class, new Intent().putExtra("fenlei", "yongtu"));
        assertEquals("积分用途", text(points, R.id.title_center_tv));
        assertEquals(View.VISIBLE, points.findViewById(R.id.integral_purposes_ll).getVisibility());
        assertEquals(View.GONE, points.findViewById(R.id.text_web).getVisibility());

        SuccessCaseActivity cases = start(SuccessCaseActivity.class, null);
        ListView areas = cases.findViewById(R.id.success_lv);
        waitFor(() -> rows(areas) == 3);
        assertEquals("萧山区", text(row(areas, 0), R.id.addres_name_tv));
        assertEquals("西湖区", text(row(areas, 2), R.id.addres_name_tv));
    }

    @Test
    public void collectionRecordsByDateRange() {
        login(RESIDENT, "123456", 1);
        CollectionRecordsActivity records = start(CollectionRecordsActivity.class, new Intent().putExtra("categoryNum", "1"));
        ListView list = records.findViewById(R.id.collect_data_lv);
        assertEquals("厨余垃圾", text(records, R.id.category_tv));
        // The default range runs from DateUtil.sevenTime() to today. Record dates are compared
        // with the start as strings, so both must share one fixed-width, year-first format.
        String from = DateUtil.sevenTime();
        assertEquals(from, text(records, R.id.start_date_tv));
        assertEquals(DateUtil.getYearMonthDay(), text(records, R.id.end_date_tv));
        waitFor(() -> rows(list) >= 5);
        // Item 0 is skipped, as in the other record lists.
        for (int i = 1; i < rows(list); i++) {
            assertTrue(text(row(list, i), R.id.date_tv).compareTo(from) >= 0);
        }

        // -1 picks tomorrow as the start, which is later than today's end date, so the query is
        // refused with a toast.
        pick(records, R.id.start_date_tv, -1);
        click(records, R.id.query_tv);
        assertEquals("开始时间大于结束时间...", ShadowToast.getTextOfLatestToast());

        // A range from 60 to 50 days ago holds no records, so the no-data view replaces the list.
        pick(records, R.id.start_date_tv, 60);
        pick(records, R.id.end_date_tv, 50);
        click(records, R.id.query_tv);
        waitFor(() -> records.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.refreshLayout).getVisibility());

        // Moving the end to today brings the records back, and the last row's weight is checked.
        pick(records, R.id.end_date_tv, 0);
        click(records, R.id.query_tv);
        waitFor(() -> records.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.nodata_tv).getVisibility());
        assertEquals("2.60", text(row(list, rows(list) - 1), R.id.weight_tv));
    }

    @Test
    public void collectionRecordsPage() {
        login(RESIDENT3, "123456", 1);
        CollectionRecordsActivity records = start(CollectionRecordsActivity.class, new Intent().putExtra("categoryNum", "2"));
        ListView list = records.findViewById(R.id.collect_data_lv);
        BGARefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        // There are 21 adapter items on the first load and 22 after one load-more; a further pull
        // finds nothing.
        waitFor(() -> rows(list) == 21);
        assertEquals("旧书报", text(row(list, 1), R.id.compost_tv));
        assertEquals("6.00", text(row(list, 1), R.id.integral_tv));
        refresh.beginLoadingMore();
        later();
        waitFor(() -> rows(list) == 22);
        later();
        refresh.beginLoadingMore();
        assertEquals("没有更多了哦", ShadowToast.getTextOfLatestToast());
        // A new query starts again from the first page.
        click(records, R.id.query_tv);
        // Dropping back to 21 shows that the query replaced the list rather than adding to it.
        waitFor(() -> rows(list) == 21);
    }

    @Test
    public void callForRecyclingShowsUnderPending() {
        MainActivity main = main(RESIDENT, 1);
        // The goods screen is started separately while the main screen stays alive, so the new
        // order can be checked there afterwards.
        RecycleClasslyActivity classes = start(RecycleClasslyActivity.class, null);
        ListView menu = classes.findViewById(R.id.lv_menu);
        ListView goods = classes.findViewById(R.id.lv_home);
        // Waits for 4 categories and a first page of 10 goods.
        waitFor(() -> rows(menu) == 4 && rows(goods) == 10);
        assertEquals("废纸", text(row(menu, 0), R.id.item_name));
        // 废纸 has 11 items: a page of 10, then the next page on pulling up, each row opening its own item
        tap(classes, menu, 0);
        waitFor(() -> rows(goods) == 10 && "旧书报".equals(text(row(goods, 9), R.id.all_name_tv)));
        // Calls the activity's load-more callback directly; it has to return true, which means it
        // has started loading.
        assertTrue(classes.onBGARefreshLayoutBeginLoadingMore(classes.findViewById(R.id.refreshLayout)));
        later();
        waitFor(() -> rows(goods) == 11);
        assertEquals("纸板箱", tap(classes, goods, 10).getStringExtra("goodsName"));
        // Category 3 has no goods and shows the no-data view, and category 1 has two goods, which
        // bring the list back.
        tap(classes, menu, 3);
        waitFor(() -> classes.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
        tap(classes, menu, 1);
        waitFor(() -> rows(goods) == 2 && classes.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        assertEquals("塑料盆桶", text(row(goods, 0), R.id.all_name_tv));

        RecyclingSubmittedActivity form = start(RecyclingSubmittedActivity.class, tap(classes, goods, 0));
        assertEquals("塑料盆桶", text(form, R.id.goodsname_tv));
        assertEquals("13800000001", text(form, R.id.userphone_et));
        assertEquals("西湖区,文三社区文三路100号", text(form, R.id.address_tv));
        // A name of a single space is rejected in the same way as an empty one.
        type(form, R.id.username_et, " ");
        click(form, R.id.sub_but);
        assertEquals("请填写用户名，以方便回收员上门回收...", ShadowToast.getTextOfLatestToast());
        type(form, R.id.username_et, "张三");
        type(form, R.id.leave_message_et, "周末上门");
        click(form, R.id.sub_but);
        // The form closes once the order is submitted.
        waitFor(form::isFinishing);

        // Tab three lists orders; tab 0 of its pager is the pending list, where the new order must
        // come first.
        click(main, R.id.tab_three_ll);
        ListView pending = orders(main, 0);
        waitFor(() -> rows(pending) > 0);
        assertEquals("塑料盆桶", text(row(pending, 0), R.id.goods_name_tv));
        assertEquals("待处理", text(row(pending, 0), R.id.status_tv));
    }

    @Test
    public void collectorsOfTheAreaWithStarsAndReviews() {
        login(RESIDENT, "123456", 1);
        CollectorListActivity list = start(CollectorListActivity.class, null);
        ListView people = list.findViewById(R.id.recycling_people_lv);
        waitFor(() -> rows(people) > 0);
        // Exactly one collector serves this resident's area.
        assertEquals(1, rows(people));
        assertEquals("王师傅      13700000001", text(row(people, 0), R.id.name_phone_tv));
        CollectorDetailsActivity detail = start(CollectorDetailsActivity.class, tap(list, people, 0));
        ListView reviews = detail.findViewById(R.id.collector_lv);
        waitFor(() -> rows(reviews) >= 2);
        assertEquals("王师傅", text(detail, R.id.username_tv));
        assertEquals("西湖区文三社区", text(detail, R.id.name_adrese_tv));
        // The header rating must equal the mean of the listed reviews' stars within 0.01; e.g.
        // stars of 4 and 5 give 4.5.
        float sum = 0;
        for (int i = 0; i < rows(reviews); i++) {
            sum += stars(row(reviews, i), R.id.star_rating);
        }
        assertEquals(sum / rows(reviews), stars(detail.getWindow().getDecorView(), R.id.star_rtating), 0.01);
        assertEquals("准时上门，称重公道。", text(row(reviews, rows(reviews) - 1), R.id.content_tv));
    }

    @Test
    public void recyclingOrdersInFourStatesPaged() {
        MainActivity main = main(RESIDENT, 1);
        click(main, R.id.tab_three_ll);
        // orders() uses tab 0 for pending, 1 for processing, 2 for processed and 3 for done
        // orders.
        assertEquals(4, ((TabLayout) main.findViewById(R.id.message_tabs)).getTabCount());
        ListView processing = orders(main, 1);
        waitFor(() -> rows(processing) == 1);
        assertEquals("处理中", text(row(processing, 0), R.id.status_tv));
        assertEquals("处理员：王师傅    13700000001", text(row(processing, 0), R.id.chuliyuan_tv));
        ListView processed = orders(main, 2);
        waitFor(() -> rows(processed) > 0);
        assertEquals(View.VISIBLE, row(processed, 0).findViewById(R.id.evaluation_tv).getVisibility());
        ListView done = orders(main, 3);
        // Done orders come 10 to a page, and one load-more appends more rows.
        waitFor(() -> rows(done) == 10);
        assertTrue(text(row(done, 0), R.id.weighing_tv).startsWith("重量/数量："));
        ((BGARefreshLayout) ((View) done.getParent()).findViewById(R.id.refreshLayout)).beginLoadingMore();
        later();
        waitFor(() -> rows(done) > 10);
        assertEquals("纸板箱", text(row(done, rows(done) - 1), R.id.goods_name_tv));

        // Rating an order reloads 已完成 from its first page rather than appending the page it was on.
        row(processed, 0).findViewById(R.id.evaluation_tv).performClick();
        EvaluationEditorActivity editor = start(EvaluationEditorActivity.class, next(main));
        type(editor, R.id.context_ed, "很好");
        click(editor, R.id.ok_tv);
        waitFor(editor::isFinishing);
        // Rating an order brings the done list back to 10 rows.
        waitFor(() -> rows(done) == 10);
    }

    @Test
    public void ratingACollectorMovesTheOrderAndShowsTheReview() {
        MainActivity main = main(RESIDENT3, 1);
        click(main, R.id.tab_three_ll);
        ListView processed = orders(main, 2);
        ListView done = page(main.findViewById(R.id.message_vg), 3).findViewById(R.id.order_lv);
        waitFor(() -> rows(processed) == 1);
        // This user starts with one processed order and no done orders.
        assertEquals(0, rows(done));
        row(processed, 0).findViewById(R.id.evaluation_tv).performClick();
        Intent rate = next(main);
        assertEquals(EvaluationEditorActivity.class.getName(), opened(rate));
        EvaluationEditorActivity editor = start(EvaluationEditorActivity.class, rate);
        assertEquals("收集员   陈师傅13700000002", text(editor, R.id.huishouyuan_tv));
        click(editor, R.id.ok_tv);
        // Empty review text is refused with a toast.
        assertEquals("请填写评价内容...", ShadowToast.getTextOfLatestToast());
        View star = editor.findViewById(R.id.star);
        long now = SystemClock.uptimeMillis();
        // A touch-up at half the star widget's width sets the rating, which the stored review
        // later shows as 3 stars.
        star.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, star.getWidth() / 2f, 1, 0));
        type(editor, R.id.context_ed, "来得很快");
        click(editor, R.id.ok_tv);
        waitFor(editor::isFinishing);
        // After rating, the order leaves the processed list and appears under done.
        waitFor(() -> rows(processed) == 0 && rows(done) == 1);
        assertEquals("易拉罐", text(row(done, 0), R.id.goods_name_tv));

        // The order is rated once: the server refuses a second review and the screen says so.
        EvaluationEditorActivity again = start(EvaluationEditorActivity.class, rate);
        type(again, R.id.context_ed, "再评一次");
        click(again, R.id.ok_tv);
        waitFor(() -> "该订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
        // The editor stays open when the server refuses the second review.
        assertFalse(again.isFinishing());

        // Collector id 5 is opened directly through its extra; both its single review and the
        // header rating must show 3 stars.
        CollectorDetailsActivity detail = start(CollectorDetailsActivity.class, new Intent().putExtra("collectorID", "5"));
        ListView reviews = detail.findViewById(R.id.collector_lv);
        waitFor(() -> rows(reviews) == 1);
        assertEquals("来得很快", text(row(reviews, 0), R.id.content_tv));
        assertEquals(3f, stars(row(reviews, 0), R.id.star_rating), 0);
        assertEquals(3f, stars(detail.getWindow().getDecorView(), R.id.star_rtating), 0);
    }
}
