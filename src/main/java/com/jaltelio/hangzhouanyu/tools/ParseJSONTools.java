/*
 * Reads the whole province.json asset into a UTF-8 string in 4 KB chunks; any IOException is
 * logged and turned into an empty string, so callers get "" rather than an exception.
 */
package com.jaltelio.hangzhouanyu.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ParseJSONTools {

    //读取assets/province.json（省市区数据）
    public static String getJson(Context context) {
        try (InputStream in = context.getAssets().open("province.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("ParseJSONTools", e.toString());
            return "";
        }
    }
}
