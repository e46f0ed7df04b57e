/*
 * Walks a status-0 account from MainActivity's category grid to PatrolActivity, scans a household
 * code, then fills and submits ScrapActivity; a separate test checks that a scan without usable
 * data is refused. The scanned code is read from the file named by the scanner.file system
 * property. The test writes RESIDENT into that file, and forgetScan clears the property after each
 * test so timeoutScanIsRefused finds no file. takePhoto answers the camera request by hand: it
 * writes a JPEG where the capture intent asked, then feeds RESULT_OK back.
 */
package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.model.HomeDao;
import com.jaltelio.hangzhouanyu.tools.ImgUtil;
import com.jaltelio.hangzhouanyu.ui.activity.NewsDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.activity.PatrolActivity;
import com.jaltelio.hangzhouanyu.ui.activity.ScrapActivity;
import com.jaltelio.hangzhouanyu.ui.view.PicGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The inspector's report: the 巡检 tile, the household's code scanned, photos taken, the report sent. */
public class InspectorTest extends AppTestBase {
    /**
     * JSON for one household as read from a scan. ScrapActivity shows username, and joins sheng,
     * shi, xiang, cun and address into one address line, for example 浙江省 + 杭州市 + 西湖区 + 文三社区 +
     * 文三路100号.
     */
    private static final String RESIDENT = "{\"id\":\"2\",\"caiid\":\"4\",\"username\":\"张三\",\"cunid\":\"3\",\"sheng\":\"浙江省\","
            + "\"shi\":\"杭州市\",\"xiang\":\"西湖区\",\"cun\":\"文三社区\",\"address\":\"文三路100号\"}";

    @After
    public void forgetScan() {
        System.clearProperty("scanner.file");
    }

    /** Taps the camera cell of the report's photo grid and answers with a photo written where the camera was told to. */
    private static void takePhoto(ScrapActivity scrap) throws IOException {
        PicGridView pics = scrap.findViewById(R.id.picItems);
        // The last cell of the photo grid is the camera cell; tapping it starts an image capture
        // for result.
        pics.getChildAt(pics.getChildCount() - 1).performClick();
        Intent camera = shadowOf(scrap).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes into ImgUtil's picture folder, named by the last path segment of
        // EXTRA_OUTPUT, so it lands where the activity told the camera to write. A 20 by 20 bitmap
        // saved as JPEG at quality 90 is enough.
        try (FileOutputStream out = new FileOutputStream(new File(ImgUtil.getPicSavaPath(scrap), output.getLastPathSegment()))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo is handed on by an AsyncTask: wait until it has run, then deliver its result.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The completed count is read before the result is delivered, so the wait below ends only
        // when a task finishes after this point.
        long done = tasks.getCompletedTaskCount();
        shadowOf(scrap).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> tasks.getCompletedTaskCount() > done);
        idle();
    }

    @Test
    public void tileScanPhotosAndReport() throws IOException {
        MainActivity main = start(MainActivity.class, login("13900000000", "123456", 0));
        GridView classify = main.findViewById(R.id.classify_gd);
        idle();
        // Category 1 of the classify grid fills small_class_gv with two tiles: tile 0 opens the
        // huanwei web page, and tile 1 opens PatrolActivity.
        classify.performItemClick(classify.getChildAt(1), 1, 1);
        GridView tiles = main.findViewById(R.id.small_class_gv);
        idle();
        assertEquals(2, tiles.getAdapter().getCount());
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        Intent equipment = next(main);
        assertEquals("huanwei", equipment.getStringExtra("webType"));
        NewsDetailsActivity page = start(NewsDetailsActivity.class, equipment);
        assertEquals("环卫设备", ((TextView) page.findViewById(R.id.title_center_tv)).getText().toString());
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        assertEquals(PatrolActivity.class.getName(), next(main).getComponent().getClassName());

        // scanner.file names a temp file holding RESIDENT before PatrolActivity starts. The
        // scan_but click then yields that household and starts ScrapActivity with it as the
        // HOME_DAO parcelable.
        File code = File.createTempFile("scan", ".txt");
        Files.write(code.toPath(), RESIDENT.getBytes(StandardCharsets.UTF_8));
        System.setProperty("scanner.file", code.getPath());
        PatrolActivity patrol = start(PatrolActivity.class, null);
        click(patrol, R.id.scan_but);
        Intent report = next(patrol);
        HomeDao household = report.getParcelableExtra("HOME_DAO");
        assertEquals("张三", household.getUsername());

        ScrapActivity scrap = start(ScrapActivity.class, report);
        assertEquals("张三", ((TextView) scrap.findViewById(R.id.tv_home)).getText().toString());
        assertEquals("浙江省杭州市西湖区文三社区文三路100号", ((TextView) scrap.findViewById(R.id.tv_address)).getText().toString());
        // With content typed but no photo, submitting is refused by a toast.
        type(scrap, R.id.et_content, "垃圾桶满溢");
        click(scrap, R.id.bt_submit);
        assertEquals("请至少上传一张拍照", ShadowToast.getTextOfLatestToast());

        takePhoto(scrap);
        takePhoto(scrap);
        // Two photos fill the grid: the camera cell is gone.
        assertEquals(2, ((PicGridView) scrap.findViewById(R.id.picItems)).getChildCount());
        click(scrap, R.id.bt_submit);
        waitFor(scrap::isFinishing);
    }

    @Test
    public void timeoutScanIsRefused() {
        // No scanner.file is set here, so the scan has no data: a toast appears, the screen stays
        // open and no activity is started.
        PatrolActivity patrol = start(PatrolActivity.class, null);
        click(patrol, R.id.scan_but);
        assertEquals("扫描结果数据不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(patrol.isFinishing());
        assertTrue(shadowOf(patrol).getNextStartedActivity() == null);
    }
}
