/*
 * Builds camera-capture intents that save the photo to a path the caller chooses; the first passes
 * a file Uri directly, the second gets a content Uri from FileProvider and grants read access.
 */
package com.jaltelio.hangzhouanyu.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.FileProvider

import java.io.File

object IntentUtil {
    fun getPicFromCameraIntent(tmpPicFilePath: String): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //照片存储路径，调用者来处理
        val uri = Uri.fromFile(File(tmpPicFilePath))
        //指定拍照方向
        intent.putExtra("orientation", 0)
        // With EXTRA_OUTPUT set, the camera writes the full image to this Uri instead of returning
        // a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        return intent
    }

    /**
     * 获取启动相机intent,通过FileProvider转Uri并授予临时读取权限
     *
     * @param tmpPicFilePath 照片存储路径
     * @return 启动相机Intent
     */
    fun getGrantPicFromCameraIntent(context: Context, tmpPicFilePath: String): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //使用FileProvider替代直接Uri.fromFile得到的Uri
        val uri = FileProvider.getUriForFile(context, "com.jaltelio.hangzhouanyu.fileProvider", File(tmpPicFilePath))
        //指定拍照方向
        intent.putExtra("orientation", 0)
        //临时访问文件的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        return intent
    }

}
