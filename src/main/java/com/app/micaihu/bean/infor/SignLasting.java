/*
 * Carries one day of a sign-in streak: its date and whether it was signed.
 */
package com.app.micaihu.bean.infor;

/**
 * 连续签到中的一天
 */
public class SignLasting {

    private String date;
    private boolean isSign;

    public String getDate() {
        return date;
    }

    public boolean getIsSign() {
        return isSign;
    }
}
