// Stand-in for the image preview library: the image loader the app plugs in (ZoomMediaLoader.init).
package com.previewlibrary.loader;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget);
}
