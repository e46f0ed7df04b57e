package com.jaltelio.hangzhouanyu.tools;

import android.util.Log;

public class LogUtils {

    //msg is often a network result or e.toString(), which may be null
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
