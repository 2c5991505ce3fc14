/*
 * Carries a media path and its cover path between screens as a Parcelable. writeToParcel writes
 * path then cover_path, the Parcel constructor reads them in that order, and CREATOR rebuilds
 * objects and arrays; toString prints both for logs.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video handed to a viewer screen.
 */
public class PhotoOrVideoBeen implements Parcelable {
    public String path;
    public String cover_path;

    public PhotoOrVideoBeen() {
    }

    protected PhotoOrVideoBeen(Parcel in) {
        // Same order as writeToParcel; a new field has to go at the same place in both.
        path = in.readString();
        cover_path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cover_path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PhotoOrVideoBeen{path=" + path + ", cover_path=" + cover_path + "}";
    }

    public static final Creator<PhotoOrVideoBeen> CREATOR = new Creator<PhotoOrVideoBeen>() {
        @Override
        public PhotoOrVideoBeen createFromParcel(Parcel in) {
            return new PhotoOrVideoBeen(in);
        }

        @Override
        public PhotoOrVideoBeen[] newArray(int size) {
            return new PhotoOrVideoBeen[size];
        }
    };
}
