/*
 * Carries one message-center row: type, name, icon, prompt text, unread count and jump target.
 * Only num has a setter, so the unread count can be changed locally after parsing.
 */
package com.app.micaihu.bean.message;

/**
 * 消息中心的一行：类型、名称、提示与未读数
 */
public class MsgCenter {

    private String type;
    private String name;
    private String icon;
    private String prompt;
    private String num;// 未读数
    private String jumpUrl;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
