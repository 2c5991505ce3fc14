package com.galmeto.base.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A published moment, as the server lists it.
 */
public class MomentBean implements MultiItemEntity {
    public int id;
    public String title;
    public String msg;
    public String nickName;
    public String avatar;
    public String add_time;
    public String cover;
    /** A JSON array of picture URLs, or empty. */
    public String pics;
    /** A JSON array of the ids of the users who like it, or empty. */
    public String like_users = "";
    public int comment_nmb;
    public String we_chat_id;

    @Override
    public int getItemType() {
        return 0;
    }
}
