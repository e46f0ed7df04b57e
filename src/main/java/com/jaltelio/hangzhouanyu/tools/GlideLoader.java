/*
 * Adapts Glide to the preview library's IZoomMediaLoader: Glide still decodes and sets the image
 * itself, and the listener only reports the outcome to the library's MySimpleTarget.
 */
package com.jaltelio.hangzhouanyu.tools;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

//图片预览的加载器
public class GlideLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Fragment context, String path, ImageView imageView, final MySimpleTarget simpleTarget) {
        Glide.with(context).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // No drawable is passed on failure; returning false keeps Glide's own failure
                // handling, such as an error placeholder, in effect.
                simpleTarget.onLoadFailed(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the drawable on the ImageView; true would mean
                // the listener took over that step.
                simpleTarget.onResourceReady();
                return false;
            }
        }).into(imageView);
    }
}
