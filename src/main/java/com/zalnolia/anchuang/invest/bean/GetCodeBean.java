package com.zalnolia.anchuang.invest.bean;

/**
 * Answer of /pay/user/charge: the recharge record that the SMS confirmation names.
 */
public class GetCodeBean {

    private CzRecordBean czRecord;

    public CzRecordBean getCzRecord() {
        return czRecord;
    }

    public void setCzRecord(CzRecordBean czRecord) {
        this.czRecord = czRecord;
    }

    public static class CzRecordBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
