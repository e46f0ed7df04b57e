/*
 * Drives the collector's screens through Robolectric against the backend server and a scale
 * backend that a test can start. Each test logs in as collector 13700000001 and opens screens with
 * open(), so closeScreens can shut them afterwards. Outside inputs are faked: a scanned code
 * through the scanner.file property, a camera result through a JPEG written where the capture
 * intent asked, the network through the shadow ConnectivityManager, and weighing through
 * calibration prefs that point at the scale. Results are checked through toasts, started intents
 * and view texts, and through what the resident sees after logging in.
 */
package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Scale;
import com.jaltelio.hangzhouanyu.service.okhttp.Okhttputils;
import com.jaltelio.hangzhouanyu.ui.activity.CollectionRecordsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.LoginActivity;
import com.jaltelio.hangzhouanyu.ui.activity.MyCollectionRecordsActivity;
import com.jaltelio.hangzhouanyu.ui.gathering.CollectListActivity;
import com.jaltelio.hangzhouanyu.ui.gathering.GatheringActivity;
import com.jaltelio.hangzhouanyu.ui.gathering.GatheringDataActivity;
import com.jaltelio.hangzhouanyu.ui.gathering.OtherRubbishActivity;
import com.jaltelio.hangzhouanyu.ui.gathering.RecoveryOrderDisposeActivity;
import com.jaltelio.hangzhouanyu.ui.gathering.SetUpCalibrationActivity;
import com.jaltelio.hangzhouanyu.ui.gathering.SetUpSensorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The collector's jobs on the handheld: scan, kitchen and other waste records, the local queue, the scale. */
public class CollectorTest extends AppTestBase {
    // resident 2's code (collector 4); resident 99 is unknown to the server
    private static final String RESIDENT = "{\"id\":\"2\",\"caiid\":\"4\",\"username\":\"张三\",\"cunid\":\"3\",\"sheng\":\"浙江省\","
            + "\"shi\":\"杭州市\",\"xiang\":\"西湖区\",\"cun\":\"文三社区\",\"address\":\"文三路100号\"}";
    /**
     * The same code with id 99, so the server refuses the record and the app keeps it locally.
     */
    private static final String UNKNOWN = RESIDENT.replace("\"id\":\"2\"", "\"id\":\"99\"");

    /**
     * Controllers opened by the current test, closed in reverse order after it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Clears the scan source so the next test starts with nothing scanned.
        System.clearProperty("scanner.file");
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the screen is live and may already have posted
        // background work.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Calibration as SetUpCalibrationActivity saves it: zero at AD 1000, 10 kg at AD 5000; the scale reads AD 3000 (5 kg). */
    private static void scale() {
        // Scale.start is expected to publish its address as host:port in backend.scale, which is
        // split below.
        Scale.start(freePort(), 3000);
        String[] at = System.getProperty("backend.scale").split(":");
        // With these values the weight is (3000-1000)/(5000-1000)*10 = 5 kg, shown as 5.00. The
        // port goes under the key prot, which the settings test also reads back.
        prefs("weighInfo").edit().putString("ip", at[0]).putString("prot", at[1]).putString("calibrationWeight", "10")
                .putString("zeroAD", "1000").putString("calibrationAD", "5000").commit();
    }

    private static Intent record(String code) {
        return new Intent().putExtra("data", code);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void scan(String code) throws IOException {
        // The code is written as UTF-8 to a temp file whose path goes into scanner.file, where the
        // scan is read from.
        File f = File.createTempFile("code", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), code.getBytes(StandardCharsets.UTF_8));
        System.setProperty("scanner.file", f.getPath());
    }

    /** Taps the grid's add cell, then plays the camera: writes a JPEG where the screen asked and returns OK. */
    private static void takePhoto(GatheringDataActivity a) throws IOException {
        GridView grid = a.findViewById(R.id.photo_gd);
        // The last grid cell is the add cell while fewer than four photos are held.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent camera = next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes under the external storage root, named after the URI's last segment, so it
        // sits where the capture intent pointed.
        try (FileOutputStream jpeg = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        }
        // Delivering RESULT_OK to the screen that started the capture, then idling, lets it add
        // the photo to the grid.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    private static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void network(NetworkInfo info) {
        // Passing null makes the device look offline; the keep-locally test saves the earlier info
        // first so it can restore it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /** Text of a column of the first record row (row 0 is the header) once the list has loaded. */
    private static String firstRecord(Activity a, int id) {
        ListView list = a.findViewById(R.id.collect_data_lv);
        // The adapter holds a header row, so more than one row means at least one record has
        // loaded.
        waitFor(() -> list.getAdapter().getCount() > 1);
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) {
        // Polls instead of asserting once because the toast follows background work.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scanOpensTheWasteScreensOnlyForOwnResidents() throws IOException {
        login("13700000001", "123456", 2);
        GatheringActivity home = open(GatheringActivity.class, null);
        click(home, R.id.scan_but);
        // Without scale settings the scan button only asks for configuration.
        assertEquals("请前往配置中心进行配置调试...", ShadowToast.getTextOfLatestToast());
        prefs("weighInfo").edit().putString("ip", "127.0.0.1").commit();
        home = open(GatheringActivity.class, null);
        ShadowToast.reset();
        click(home, R.id.scan_but);
        // An IP alone is still not enough configuration.
        assertEquals("请前往配置中心进行配置调试...", ShadowToast.getTextOfLatestToast());

        scale();
        // scanning screens left in the background no longer take the scans
        for (ActivityController<?> screen : screens) {
            screen.pause();
        }
        home = open(GatheringActivity.class, null);
        int shown = ShadowToast.shownToastCount();
        // scanner.file is not set yet, so the scan yields nothing usable.
        click(home, R.id.scan_but);
        assertEquals("扫描结果数据不正确！", ShadowToast.getTextOfLatestToast());
        // Exactly one more toast shows that only the resumed screen handled the scan.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        // This is not resident JSON, so it is rejected the same way.
        scan("userid=4");
        click(home, R.id.scan_but);
        assertEquals("扫描结果数据不正确！", ShadowToast.getTextOfLatestToast());
        // A resident of collector 5 is outside this collector's area.
        scan(RESIDENT.replace("\"caiid\":\"4\"", "\"caiid\":\"5\""));
        click(home, R.id.scan_but);
        assertEquals("此用户不在您管辖范围之内...", ShadowToast.getTextOfLatestToast());

        scan(RESIDENT);
        for (int choice : new int[]{R.id.food_waste_tv, R.id.other_tv}) {
            click(home, R.id.scan_but);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // Choosing food waste or other closes the popup and opens the matching screen, passing
            // the raw scanned code as data.
            assertTrue(popup.getContentView().findViewById(choice).performClick());
            assertFalse(popup.isShowing());
            Intent screen = next(home);
            assertEquals(choice == R.id.food_waste_tv ? GatheringDataActivity.class.getName() : OtherRubbishActivity.class.getName(),
                    screen.getComponent().getClassName());
            assertEquals(RESIDENT, screen.getStringExtra("data"));
        }
    }

    @Test
    public void kitchenRecordWithScaleChecksAndPhotosReachesTheResident() throws IOException {
        login("13700000001", "123456", 2);
        scale();
        GatheringDataActivity a = open(GatheringDataActivity.class, record(RESIDENT));
        // The address joins the sheng, shi, xiang, cun and address fields of the code, in that
        // order.
        assertEquals("浙江省杭州市西湖区文三社区文三路100号", text(a, R.id.address_tv));
        // The screen reads the scale itself; 5.00 is the calibrated weight set up by scale().
        waitFor(() -> "5.00".equals(text(a, R.id.weight_ed)));
        assertEquals("10", text(a, R.id.weight_fen_tv));
        // The total is the 5.00 weight times the rate of 10 shown in weight_fen_tv.
        assertEquals("50.0", text(a, R.id.all_integral_tv));
        click(a, R.id.no_clean_tv);
        // Clicking no_clean_tv lowers the total to 40.0, and that amount is what the resident
        // later sees as 40.
        assertEquals("40.0", text(a, R.id.all_integral_tv));

        click(a, R.id.sub_but);
        // Submitting without a photo is refused.
        assertEquals("请拍照上传图片....", ShadowToast.getTextOfLatestToast());
        allowCamera();
        GridView grid = a.findViewById(R.id.photo_gd);
        for (int i = 1; i <= 4; i++) {
            takePhoto(a);
            assertEquals(i == 4 ? 4 : i + 1, grid.getAdapter().getCount()); // no add cell after the fourth
            assertTrue(((String) grid.getAdapter().getItem(i - 1)).endsWith(".jpg"));
        }
        click(a, R.id.sub_but);
        // The upload runs in the background, and the screen finishes once the server accepts it.
        waitFor(a::isFinishing);
        assertEquals("数据提交成功...", ShadowToast.getTextOfLatestToast());

        // Logging in as the resident replaces the collector's session. categoryNum 1 opens the
        // list where the submitted kitchen record appears.
        login("13800000001", "123456", 1);
        MyCollectionRecordsActivity mine = open(MyCollectionRecordsActivity.class, new Intent().putExtra("categoryNum", "1"));
        assertEquals("5.00", firstRecord(mine, R.id.weight_tv));
        assertEquals("40", firstRecord(mine, R.id.integral_tv));
    }

    @Test
    public void otherWasteRecordNeedsAWeightAndReachesTheResident() {
        login("13700000001", "123456", 2);
        scale();
        OtherRubbishActivity a = open(OtherRubbishActivity.class, record(RESIDENT));
        assertEquals("张三", text(a, R.id.user_name_tv));
        // With an empty weight field, submit asks for weighing; the scale reading then fills the
        // field again.
        type(a, R.id.weight_ed, "");
        click(a, R.id.sub_but);
        assertEquals("请进行垃圾称重....", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "5.00".equals(text(a, R.id.weight_ed)));
        click(a, R.id.sub_but);
        waitFor(a::isFinishing);
        assertEquals("数据提交成功...", ShadowToast.getTextOfLatestToast());

        login("13800000001", "123456", 1);
        // categoryNum 3 opens the list where the other-waste record appears.
        CollectionRecordsActivity records = open(CollectionRecordsActivity.class, new Intent().putExtra("categoryNum", "3"));
        assertEquals("5.00", firstRecord(records, R.id.weight_tv));
    }

    @Test
    public void recordsKeptLocallyAreCountedListedAndUploaded() throws IOException {
        login("13700000001", "123456", 2);
        scale();
        allowCamera();
        // refused by the server: kept
        GatheringDataActivity refused = open(GatheringDataActivity.class, record(UNKNOWN));
        waitFor(() -> "5.00".equals(text(refused, R.id.weight_ed)));
        takePhoto(refused);
        click(refused, R.id.sub_but);
        waitFor(refused::isFinishing);
        // The refusal shows as a toast after the upload attempt, and the screen then opens the
        // local queue.
        waitToast("住户不存在，数据暂时保存本地...");
        assertEquals(CollectListActivity.class.getName(), next(refused).getComponent().getClassName());
        // no network: both kinds kept
        NetworkInfo online = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network(null);
        GatheringDataActivity kitchen = open(GatheringDataActivity.class, record(RESIDENT));
        waitFor(() -> "5.00".equals(text(kitchen, R.id.weight_ed)));
        takePhoto(kitchen);
        click(kitchen, R.id.sub_but);
        // Offline, submit finishes at once without waiting for background work.
        assertTrue(kitchen.isFinishing());
        assertEquals("无网络连接，数据暂时保存本地...", ShadowToast.getTextOfLatestToast());
        OtherRubbishActivity other = open(OtherRubbishActivity.class, record(RESIDENT));
        waitFor(() -> "5.00".equals(text(other, R.id.weight_ed)));
        click(other, R.id.sub_but);
        // Other waste needs no photo to be kept.
        assertTrue(other.isFinishing());

        GatheringActivity home = open(GatheringActivity.class, null);
        // The badge counts the three kept records.
        assertEquals(View.VISIBLE, home.findViewById(R.id.num_tv).getVisibility());
        assertEquals("3", text(home, R.id.num_tv));
        click(home, R.id.upload_fl);
        assertEquals(CollectListActivity.class.getName(), next(home).getComponent().getClassName());

        network(online);
        CollectListActivity queue = open(CollectListActivity.class, null);
        ListView list = queue.findViewById(R.id.collect_lv);
        assertEquals(3, list.getAdapter().getCount());
        // rows in the order kept: the refused one stays, the others leave once uploaded
        String[] toast = {"住户不存在", "数据提交成功...", "数据提交成功..."};
        // Row 0 keeps the refused record, so each successful upload is taken from row 1, which the
        // next kept record moves into; the counts go 3, 2, 1.
        int[] row = {0, 1, 1};
        int[] left = {3, 2, 1};
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            assertTrue(list.getAdapter().getView(row[i], null, list).findViewById(R.id.submit_tv).performClick());
            int n = left[i];
            // The toast for the refused upload from the queue is just 住户不存在, shorter than the one
            // on the record screen.
            waitToast(toast[i]);
            waitFor(() -> list.getAdapter().getCount() == n);
        }
        // Only the refused record is still kept.
        assertEquals("1", text(open(GatheringActivity.class, null), R.id.num_tv));
    }

    @Test
    public void orderPageOpensOnTheCollectorsId() throws IOException {
        login("13700000001", "123456", 2);
        GatheringActivity home = open(GatheringActivity.class, null);
        click(home, R.id.dispose_but);
        Intent page = next(home);
        // disposeID is the collector's id 4, the same as the caiid in the resident code.
        assertEquals("4", page.getStringExtra("disposeID"));
        RecoveryOrderDisposeActivity orders = open(RecoveryOrderDisposeActivity.class, page);
        String url = ((WebView) orders.findViewById(R.id.dispose_web)).getUrl();
        assertEquals(ResidentTest.PAGES + "/order/index.php?huicode=4", url);
        String order = "<td>废铁×1</td><td>张三</td><td>13800000001</td><td>西湖区,文三社区文三路100号</td>";
        // Fetching the page directly shows order 5 as pending, with a start link.
        assertTrue(new Okhttputils().get(url).contains(order + "<td>待处理</td><td><a href=\"?huicode=4&orderid=5\">开始处理</a>"));
        // The collector moves the waiting order on twice; the server takes it as his and prices it when processed.
        assertTrue(new Okhttputils().get(url + "&orderid=5").contains(order + "<td>处理中</td><td><a href=\"?huicode=4&orderid=5\">处理完成</a>"));
        assertTrue(new Okhttputils().get(url + "&orderid=5").contains(order + "<td>已处理</td><td></td>"));
        // The page for huicode 5 does not list the order.
        assertTrue(new Okhttputils().get(ResidentTest.PAGES + "/order/index.php?huicode=5").indexOf("废铁") < 0);
    }

    @Test
    public void settingsShowTheCollectorCalibrateTheScaleAndLogOut() {
        login("13700000001", "123456", 2);
        GatheringActivity home = open(GatheringActivity.class, null);
        click(home, R.id.setup_tv);
        SetUpSensorActivity settings = open(SetUpSensorActivity.class, next(home));
        // Name and phone are separated by five spaces.
        assertEquals("王师傅     13700000001", text(settings, R.id.caiji_name_tv));
        assertEquals("文三社区", text(settings, R.id.caiji_address_tv));

        click(settings, R.id.setup_calibration_tv);
        SetUpCalibrationActivity calibration = open(SetUpCalibrationActivity.class, next(settings));
        // A fresh scale for the calibration screen to connect to once the settings are saved.
        Scale.start(freePort(), 3000);
        String[] at = System.getProperty("backend.scale").split(":");
        String[][] steps = {
                {"", "", "", "", "", "请填写IP地址..."},
                {"127.0.0.300", "", "", "", "", "请填写正确的IP地址..."},
                {at[0], "", "", "", "", "请填写端口号..."},
                {at[0], "70000", "", "", "", "请填写正确的端口号..."},
                {at[0], at[1], "", "", "", "请填写标定重量..."},
                {at[0], at[1], "10", "", "", "请填写零点AD值..."},
                {at[0], at[1], "10", "1000", "", "请填写标定AD值..."},
                {at[0], " " + at[1] + " ", "10", "1000", "5000", "数据已保存..."}};
        int[] fields = {R.id.ip_ed, R.id.port_ed, R.id.calibration_weight_ed, R.id.zero_ad_ed, R.id.calibration_ad_ed};
        for (String[] step : steps) {
            for (int i = 0; i < fields.length; i++) {
                type(calibration, fields[i], step[i]);
            }
            click(calibration, R.id.save_but);
            assertEquals(step[5], ShadowToast.getTextOfLatestToast());
        }
        // A successful save closes the screen.
        assertTrue(calibration.isFinishing());
        assertEquals(at[1], prefs("weighInfo").getString("prot", ""));
        assertEquals("5000", prefs("weighInfo").getString("calibrationAD", ""));

        // reopened, it connects to the saved scale and shows the live AD value
        SetUpCalibrationActivity live = open(SetUpCalibrationActivity.class, null);
        assertEquals(at[0], text(live, R.id.ip_ed));
        // 3000 is the raw AD value the scale sends, shown without calibration.
        waitFor(() -> "3000".equals(text(live, R.id.show_weight_tv)));

        // Logging out returns to the login screen and clears the userInfo prefs.
        click(settings, R.id.exit_login_tv);
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(prefs("userInfo").getAll().isEmpty());
    }
}
