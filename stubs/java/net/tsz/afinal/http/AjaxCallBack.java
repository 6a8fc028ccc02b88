package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack (afinal is not served by any registry here): the callback
 * a download hands its progress and result to. Every method is an empty default.
 */
public abstract class AjaxCallBack<T> {

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
