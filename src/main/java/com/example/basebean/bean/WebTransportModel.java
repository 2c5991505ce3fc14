package com.example.basebean.bean;

import java.io.Serializable;

/**
 * What a web screen shows: the page, its title and how the screen is dressed.
 */
public class WebTransportModel implements Serializable {
    public String url;
    public String title;
    public String auid;
    public int burType;
    public int liveRoomType;
    /** Whether the screen shows a toolbar with the title; else the status bar is transparent. */
    public boolean isNeedState = true;
    private boolean transBar;
    private boolean readProtocol;
    /** A transparent page background, as inside a dialog. */
    private boolean trans;

    public boolean isTransBar() {
        return transBar;
    }

    public boolean isReadProtocol() {
        return readProtocol;
    }

    public void setReadProtocol(boolean readProtocol) {
        this.readProtocol = readProtocol;
    }

    public boolean isTrans() {
        return trans;
    }

    public void setTrans(boolean trans) {
        this.trans = trans;
    }
}
