package com.galmeto.base.env;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.basebean.bean.HostConfig;
import com.galmeto.base.R;
import com.galmeto.base.constants.SPConstant;
import com.pince.ut.SpUtil;

/**
 * The server the app talks to: the system property host_url, else the string host_url.
 */
public class EnvironmentConfig {
    public static String HOST_URL = "";
    public static String ROOM_ID = "";

    /** Reads the host and keeps the current HostConfig in the config preferences. */
    public static void init(Context context) {
        HOST_URL = System.getProperty("host_url", context.getString(R.string.host_url));
        HostConfig config = new HostConfig();
        config.setQyweb(HOST_URL);
        SpUtil.get(SPConstant.Config.INSTANCE.getSpName())
                .saveData(SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT(), JSON.toJSONString(config));
    }
}
