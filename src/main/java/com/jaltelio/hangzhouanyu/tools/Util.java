/*
 * Static helpers shared across screens. Each acts only on its arguments except getSeq, whose
 * lastSeq is the one piece of shared state, guarded by the method being synchronized. runOnUi
 * carries work from worker threads back to the main thread, and showToast itself must be called on
 * a thread with a looper, such as the main thread.
 */
package com.jaltelio.hangzhouanyu.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {
    private static long lastSeq;

    //密码只以摘要保存在本地
    public static String sha256(String text) {
        try {
            // Digest of the UTF-8 bytes as 44 Base64 characters on one line; the same text always
            // gives the same string, so stored values compare directly.
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    //工作线程回到主线程更新碎片界面，碎片已离开页面时不再更新
    public static void runOnUi(final Fragment fragment, final Runnable action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, so a fragment detached in
                // between is skipped.
                if (fragment.isAdded()) {
                    action.run();
                }
            }
        });
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    //拆分地区：保存的地区ID（如"6,7"）或地区名称，返回最后一级
    public static String DivisionString(String str) {
        // e.g. "6,7" gives "7"; with no comma, lastIndexOf is -1 and the whole string comes back.
        return str.substring(str.lastIndexOf(',') + 1);
    }

    //拆分以"&&"连接的图片路径
    public static List<String> ImgDivisionString(String str) {
        // For empty text, split would return one blank element, so that case is answered first
        // with an empty list; the result is always a mutable ArrayList.
        if (str.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(str.split("&&")));
    }

    //图片文件(file:// Uri)转Base64
    public static String Bitmap2StrByBase64(Context context, Uri uri) throws IOException {
        File file = new File(uri.getPath());
        if (!file.isFile()) {
            throw new FileNotFoundException(uri.toString());
        }
        return Base64Util.INSTANCE.encode(file.getPath());
    }

    //开始日期不晚于结束日期返回0，否则返回1（格式 yyyy-MM-dd）
    public static int compare_date(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // after is strict, so equal dates give 0; parse is lenient by default, so an out-of-range
        // day rolls into the next month instead of throwing.
        return format.parse(start).after(format.parse(end)) ? 1 : 0;
    }

    //数量加减，btn的tag为"+"或"-"，最小为1
    public static void AddSub(Context context, Button btn, String current, EditText target) {
        // Empty text counts as 0, so "-" on empty gives -1, clamped to 1, and "+" gives 1;
        // non-numeric text throws NumberFormatException.
        int num = current.isEmpty() ? 0 : Integer.parseInt(current);
        num = "+".equals(btn.getTag()) ? num + 1 : num - 1;
        target.setText(String.valueOf(Math.max(num, 1)));
        target.setSelection(target.getText().length());
    }

    //大陆手机号
    public static boolean isPhoneNumberValid(String phone) {
        // Whole-string match: 11 digits, starting with 1 and then 3 to 9; spaces or a +86 prefix
        // fail.
        return phone.matches("1[3-9]\\d{9}");
    }

    //是否联网
    public static boolean isConn(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    //是否WiFi连接
    public static boolean isWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    //本机IPv4地址，没有时返回""
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The first non-loopback IPv4 address in enumeration order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtils.e("getLocalIpAddress", e.toString());
        }
        return "";
    }

    public static boolean isIP(String ip) {
        // The shape check comes first, so parseInt only sees 1 to 3 digits; then each part must be
        // at most 255, so a part of 256 fails while leading zeros such as 010 pass.
        if (!ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return false;
        }
        for (String part : ip.split("\\.")) {
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    //端口范围检查
    public static boolean pa_chkport(int port) {
        return port > 0 && port <= 65535;
    }

    //唯一序号（毫秒时间，同一毫秒内递增）
    public static synchronized long getSeq() {
        // Two calls within one millisecond t give t and t+1; if the clock steps back, values keep
        // rising from lastSeq, so results always increase.
        lastSeq = Math.max(System.currentTimeMillis(), lastSeq + 1);
        return lastSeq;
    }

    public static String CurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    //屏幕宽度(px)
    public static int getSecreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //验证码按钮倒计时: only named as a field type (ChangePhoneActivity), never made
    public static class TimeCount {
    }
}
