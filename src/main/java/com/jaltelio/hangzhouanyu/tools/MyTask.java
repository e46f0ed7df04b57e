/*
 * Only files[0] is encoded. onPostExecute runs on the main thread and sends COMPRESS_FAIL with no
 * payload when encoding gave null, or COMPRESS_SUCCESS with the joined list in obj.
 */
package com.jaltelio.hangzhouanyu.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 上传图片：把压缩后的图片转成Base64，接在已有的imgPath后面（逗号分隔），结果通过handler发回。
 */
public class MyTask extends AsyncTask<File, Void, String> {
    public static final int COMPRESS_SUCCESS = 1;
    public static final int COMPRESS_FAIL = 2;

    private final String currentImgPath;
    private final Handler handler;

    public MyTask(Context context, String currentImgPath, Handler handler) {
        this.currentImgPath = currentImgPath;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(File... files) {
        return Base64Util.INSTANCE.ioEncode(files[0]);
    }

    @Override
    protected void onPostExecute(String b64) {
        if (b64 == null) {
            handler.sendEmptyMessage(COMPRESS_FAIL);
        } else {
            // Empty prior text avoids a leading comma: "" plus B gives B, and A plus B gives A,B.
            String imgPath = currentImgPath.isEmpty() ? b64 : currentImgPath + "," + b64;
            Message.obtain(handler, COMPRESS_SUCCESS, imgPath).sendToTarget();
        }
    }
}
