package com.zalnolia.anchuang.invest.bean;

/**
 * Answer of the account paths: end ("ok" or "error"), message or msg, and the authorization
 * token after registering.
 */
public class MsgBean {

    private String end;
    private String message;
    private String msg;
    private String authorization;

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
}
