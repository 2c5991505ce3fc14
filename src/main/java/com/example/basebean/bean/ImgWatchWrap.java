/*
 * Carries one picture's thumbnail string between screens as a Parcelable. writeToParcel writes
 * that single string, the Parcel constructor reads it back, and CREATOR is the factory Android
 * calls to rebuild one object or an array of them.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture handed to the photo viewer.
 */
public class ImgWatchWrap implements Parcelable {
    public String thumbnail;

    public ImgWatchWrap() {
    }

    protected ImgWatchWrap(Parcel in) {
        thumbnail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags stay 0.
        return 0;
    }

    @Override
    public String toString() {
        return "ImgWatchWrap{thumbnail=" + thumbnail + "}";
    }

    public static final Creator<ImgWatchWrap> CREATOR = new Creator<ImgWatchWrap>() {
        @Override
        public ImgWatchWrap createFromParcel(Parcel in) {
            return new ImgWatchWrap(in);
        }

        @Override
        public ImgWatchWrap[] newArray(int size) {
            return new ImgWatchWrap[size];
        }
    };
}
