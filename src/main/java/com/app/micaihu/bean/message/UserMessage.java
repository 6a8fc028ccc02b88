/*
 * Holds a user's message counts and message list; the three count getters turn a null count into
 * "0", while the list is returned as set.
 */
package com.app.micaihu.bean.message;

import java.util.List;

public class UserMessage {

    private String commentNum;
    private String informNum;
    private String atNum;
    private List<MsgList> msgList;

    public String getCommentNum() {
        // Only null is replaced; an empty string is returned unchanged, and atNum and informNum
        // follow the same rule.
        return commentNum==null?"0":commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

     public String getAtNum() {
        return atNum==null?"0":atNum;
    }

    public void setAtNum(String atNum) {
        this.atNum = atNum;
    }

    public String getInformNum() {
        return informNum==null?"0":informNum;
    }

    public void setInformNum(String informNum) {
        this.informNum = informNum;
    }

    public List<MsgList> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgList> msgList) {
        this.msgList = msgList;
    }

}
