/*
 * Carries the follow status returned after a follow action.
 */
package com.app.micaihu.bean.infor;

/**
 * 关注操作的结果
 */
public class AttentionStautsBean {

    private String status;// 0 未关注，1 已关注，2 互相关注

    public String getStatus() {
        return status;
    }
}
