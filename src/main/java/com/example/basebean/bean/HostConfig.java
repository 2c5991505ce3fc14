package com.example.basebean.bean;

/**
 * The current environment's hosts: the API host and the web pages' host.
 */
public class HostConfig {
    private String host;
    private String qyweb;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getQyweb() {
        return qyweb;
    }

    public void setQyweb(String qyweb) {
        this.qyweb = qyweb;
    }
}
