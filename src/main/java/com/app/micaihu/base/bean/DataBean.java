/*
 * Holds the server's code, msg and data envelope; code "0" means success, and static helpers give
 * a default error reply and message.
 */
package com.app.micaihu.base.bean;

import android.text.TextUtils;

/**
 * 服务器返回数据的统一外层：{"code":"0","msg":"...","data":{...}}
 * code 为错误码，"0" 表示没有错误；其余如 "17"（token 失效）、"127"（奖励已领取）、
 * "157"（账号失效）由调用方按需处理。
 */
public class DataBean<T> {

    public static final String CODE_OK = "0";
    private static final String ERROR_MSG = "数据异常，请稍后重试";

    private String code;
    private String msg;
    private T data;

    /**
     * 服务器没有返回内容时使用的数据：一个带错误码和提示的空结果
     */
    public static String getDefaultJson() {
        // The default reply has code "-1" and no data, so noError is false for it.
        return "{\"code\":\"-1\",\"msg\":\"" + ERROR_MSG + "\"}";
    }

    public static String getErrorMsg() {
        return ERROR_MSG;
    }

    public boolean noError() {
        return TextUtils.equals(CODE_OK, code);
    }

    /**
     * 没有错误，并且带有数据
     */
    public boolean noErrorData() {
        // A success code with null data still fails this check.
        return noError() && data != null;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 给用户看的提示：服务器没有给出时用默认提示
     */
    public String getUnderstoodMsg() {
        // A null or empty msg gives the default message.
        return TextUtils.isEmpty(msg) ? ERROR_MSG : msg;
    }

    public T getData() {
        return data;
    }
}
