package com.zalnolia.anchuang.invest.bean;

/**
 * Answer of /User/setImage: end, message and the address of the new head image.
 */
public class MessageBean {

    private String end;
    private String message;
    private String img;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
