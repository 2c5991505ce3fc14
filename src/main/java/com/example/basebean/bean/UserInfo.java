/*
 * Holds the user's profile and account flags and carries them between screens as a Parcelable.
 * writeToParcel writes eight strings, then two ints, a long and an int, and the Parcel constructor
 * reads the same twelve values in the same order; CREATOR rebuilds objects and arrays from that.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user, as the server sends it.
 */
public class UserInfo implements Parcelable {
    public String userId;
    public String psword;
    public String nickName;
    public String avatar;
    /** "男" or "女". */
    public String sex;
    public String mailbox;
    public String we_chat_id;
    public String phone;
    /** 1: the account was deleted. */
    public int deleteAccount;
    /** 1: the account is banned. */
    public int account_state;
    /** VIP until this time (ms). */
    public long vip_end_time;
    /** 1: published moments are reviewed first. */
    public int isAudio;

    public UserInfo() {
    }

    /**
     * Each read matches the type and position of its write: a readInt where writeLong was used
     * would shift every later field.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        psword = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        sex = in.readString();
        mailbox = in.readString();
        we_chat_id = in.readString();
        phone = in.readString();
        deleteAccount = in.readInt();
        account_state = in.readInt();
        // vip_end_time is a long on both sides; UserInfoManager.isVip compares it to the current
        // milliseconds.
        vip_end_time = in.readLong();
        isAudio = in.readInt();
    }

    /**
     * avatar is public too; this getter is the only accessor the class has.
     */
    public String getAvatar() {
        return avatar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(psword);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(mailbox);
        dest.writeString(we_chat_id);
        dest.writeString(phone);
        dest.writeInt(deleteAccount);
        dest.writeInt(account_state);
        dest.writeLong(vip_end_time);
        dest.writeInt(isAudio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
