package com.example.basebean.bean;

/**
 * The current environment's hosts: qyweb is the web pages' host.
 */
public class HostConfig {
    private String qyweb;

    public String getQyweb() {
        return qyweb;
    }

    public void setQyweb(String qyweb) {
        this.qyweb = qyweb;
    }
}
