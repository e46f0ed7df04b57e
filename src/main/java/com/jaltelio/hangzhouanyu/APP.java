/*
 * Application subclass run when the process starts: it turns on JPush debug logging, initializes
 * JPush, stores itself for getInstance, then registers a Glide loader for the zoom preview
 * library.
 */
package com.jaltelio.hangzhouanyu;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.previewlibrary.ZoomMediaLoader;
import com.jaltelio.hangzhouanyu.tools.GlideLoader;

public class APP extends Application {
    /**
     * Null until onCreate assigns it.
     */
    private static APP sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush
        sInstance = this;

        ZoomMediaLoader.getInstance().init(new GlideLoader());
    }

    public static APP getInstance() {
        return sInstance;
    }
}
