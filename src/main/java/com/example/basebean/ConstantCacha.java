package com.example.basebean;

import java.util.Arrays;
import java.util.List;

/**
 * Share texts of the invite sheets. The n-th title goes with the n-th content.
 */
public class ConstantCacha {

    public static final List<String> inviteTitle = Arrays.asList(
            "公会邀请你加入", "来公会一起玩吧");

    public static final List<String> inviteContent = Arrays.asList(
            "快来加入我们的公会，和大家一起分享精彩视频！", "公会好友都在等你，点击链接马上加入！");

    public static final List<String> liveTitle = Arrays.asList(
            "好友邀请你来看视频", "这里有好玩的短视频");

    public static final List<String> liveContent = Arrays.asList(
            "我在这里看到了很多有趣的短视频，快来一起看吧！", "点击链接下载，和我一起记录生活的精彩瞬间！");
}
