/*
 * Implements the preview library's IThumbViewInfo, so the preview can ask each photo for its url
 * and bounds. The class is also Parcelable: writeToParcel writes url and then bounds, and CREATOR
 * reads them back in that same order.
 */
package com.jaltelio.hangzhouanyu.model;

import android.graphics.Rect;
import android.os.Parcel;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One photo of ScrapActivity's grid for the image preview: its file path and the on-screen
 * rectangle of its thumbnail.
 */
public class ImgInfo implements IThumbViewInfo {

    private String url;
    private Rect bounds;

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Setters are needed because this object is built by the caller, not parsed from a reply.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // Rect is itself Parcelable, so it is written nested with the same flags; a null bounds is
        // written as null and read back as null.
        dest.writeParcelable(bounds, flags);
    }

    public static final Creator<ImgInfo> CREATOR = new Creator<ImgInfo>() {
        @Override
        public ImgInfo createFromParcel(Parcel in) {
            ImgInfo info = new ImgInfo();
            info.url = in.readString();
            // Reads must keep writeToParcel's order; Rect's class loader is passed so the nested
            // Rect can be rebuilt.
            info.bounds = in.readParcelable(Rect.class.getClassLoader());
            return info;
        }

        @Override
        public ImgInfo[] newArray(int size) {
            return new ImgInfo[size];
        }
    };
}
