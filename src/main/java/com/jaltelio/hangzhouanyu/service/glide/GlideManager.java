/*
 * Static shortcuts that load an image URL into an ImageView through Glide, tied to the given
 * context's lifecycle; the circle variant applies Glide's circle crop first.
 */
package com.jaltelio.hangzhouanyu.service.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

//图片加载
public class GlideManager {

    public static void glideLoader(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    //圆形图片（头像）
    public static void glideLoaderCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
