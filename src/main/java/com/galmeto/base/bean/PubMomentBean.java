package com.galmeto.base.bean;

/**
 * A moment to publish, sent to the server as JSON.
 */
public class PubMomentBean {
    public String tag;
    public String title;
    public String msg;
    public String uesrId;
    public String userName;
    public String userAvatar;
    public String userMail;
    public String likeNum;
    public String cover;
    public String videoUrl;
    public String channel_from;
    public int contentLevel;
    public int isAudio;
    public int audio_type;
    public int sex;
    public int isWeiXin;
}
