/*
 * Immutable pair of a type string and a content string, passed between screens as an event.
 */
package com.zalnolia.anchuang.invest.util;

/**
 * EventBus 消息：类型（如 "修改交易密码"）和内容（手机号）。
 */
public class MessageEvent {
    private final String type;
    private final String content;

    public MessageEvent(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
