/*
 * Callback with one no-argument method, invoked when a user operation ends.
 */
package com.app.micaihu.bean.interactive;

/**
 * 用户操作（如拉黑、取消拉黑）完成后的回调
 */
public interface BaseOprationListener {

    public void onOprationEnd();
}
