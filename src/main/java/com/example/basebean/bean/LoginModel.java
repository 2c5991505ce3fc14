/*
 * Carries an account and password between screens as a Parcelable: writeToParcel writes the two
 * strings, the Parcel constructor reads them back, and CREATOR rebuilds objects and arrays from a
 * Parcel.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The saved login: account and password.
 */
public class LoginModel implements Parcelable {
    public String account;
    public String password;

    public LoginModel() {
    }

    protected LoginModel(Parcel in) {
        // Reads must follow the write order, account then password, or the two values swap.
        account = in.readString();
        password = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };
}
