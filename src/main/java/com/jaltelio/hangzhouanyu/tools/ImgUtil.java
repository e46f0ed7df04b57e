/*
 * Gives a camera picture directory under the app's external files dir, and recompresses images as
 * JPEG toward a byte limit.
 */
package com.jaltelio.hangzhouanyu.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

    //拍照保存目录（FileProvider的external-files-path覆盖）
    public static String getPicSavaPath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "pic");
        dir.mkdirs();
        return dir.getPath();
    }

    //按质量压缩为JPEG，大于maxSize字节时继续降低质量，保存在原图旁边
    public static File compress(File src, int quality, int maxSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 per pass until the output fits or quality is 10 or less, e.g. a
        // start of 80 runs 80, 70, down to 10; at that floor the result is kept even if still over
        // maxSize.
        while (baos.size() > maxSize && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Goes in the same directory with a compress_ prefix and is overwritten on each call; the
        // File is returned even when writing failed.
        File out = new File(src.getParentFile(), "compress_" + src.getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            baos.writeTo(fos);
        } catch (IOException e) {
            LogUtils.e("ImgUtil", e.toString());
        }
        return out;
    }
}
