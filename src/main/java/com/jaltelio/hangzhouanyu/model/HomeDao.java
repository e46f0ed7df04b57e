package com.jaltelio.hangzhouanyu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The resident a patrol report is about, passed to ScrapActivity as the Parcelable extra
 * "HOME_DAO". Its fields are those of the resident's QR code JSON, so Gson can build it from
 * that text as well.
 */
public class HomeDao implements Parcelable {

    private String username;
    private String sheng;
    private String shi;
    private String xiang;
    private String cun;
    private String address;

    public String getUsername() {
        return username;
    }

    public String getSheng() {
        return sheng;
    }

    public String getShi() {
        return shi;
    }

    public String getXiang() {
        return xiang;
    }

    public String getCun() {
        return cun;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(sheng);
        dest.writeString(shi);
        dest.writeString(xiang);
        dest.writeString(cun);
        dest.writeString(address);
    }

    public static final Creator<HomeDao> CREATOR = new Creator<HomeDao>() {
        @Override
        public HomeDao createFromParcel(Parcel in) {
            HomeDao home = new HomeDao();
            home.username = in.readString();
            home.sheng = in.readString();
            home.shi = in.readString();
            home.xiang = in.readString();
            home.cun = in.readString();
            home.address = in.readString();
            return home;
        }

        @Override
        public HomeDao[] newArray(int size) {
            return new HomeDao[size];
        }
    };
}
