package com.zalnolia.anchuang.invest.bean;

/**
 * Refusal of /pay/user/charge, with its reason.
 */
public class GetCodeErrBean {

    private String resp_msg;

    public String getResp_msg() {
        return resp_msg;
    }

    public void setResp_msg(String resp_msg) {
        this.resp_msg = resp_msg;
    }
}
