package com.zalnolia.anchuang.invest.bean;

/**
 * Answer with end ("ok" or "error") and a message, as /User/checkAuthorization gives it.
 */
public class MesErrBean {

    private String end;
    private String message;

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
}
