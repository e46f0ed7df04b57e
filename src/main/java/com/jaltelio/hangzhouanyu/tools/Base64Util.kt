/*
 * Turns images into Base64 text in two ways: encode decodes an image file and re-compresses it as
 * PNG before encoding, while ioEncode encodes the file's raw bytes unchanged.
 */
package com.jaltelio.hangzhouanyu.tools

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

object Base64Util {
    //将图片文件压缩后转为Base64字符串
    fun encode(path: String): String {
        //生成bitmap
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options())

        val baos = ByteArrayOutputStream()
        //这里就是质量压缩方法，参数1表示格式，参数2表示压缩率，参数3表示压缩后的新流
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos)
        // Base64.DEFAULT breaks the output into lines of 76 characters, so the string contains
        // newlines.
        return String(Base64.encode(baos.toByteArray(), Base64.DEFAULT))
    }

    fun ioEncode(file: File): String? {
        var inputStream: InputStream? = null
        var data: String? = null
        try {
            inputStream = FileInputStream(file)
            // The buffer is sized from available(), and only the count returned by this single
            // read is encoded.
            val buffer = ByteArray(inputStream.available())
            data = Base64.encodeToString(buffer, 0, inputStream.read(buffer), Base64.DEFAULT)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // If the file could not be opened, inputStream is still null, so !! throws here
                // and that error is caught below.
                inputStream!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return data
    }

}
