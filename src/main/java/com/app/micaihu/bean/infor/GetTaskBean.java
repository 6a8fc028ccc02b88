/*
 * Holds the task-finished flag from a response and reports it once, with a toast naming the task.
 */
package com.app.micaihu.bean.infor;

import android.text.TextUtils;
import com.app.micaihu.R;
import com.app.utils.util.ToastUtil;

/**
 * 任务完成标记：服务器在完成任务的请求结果中返回 isGetTask 为 "1"
 */
public class GetTaskBean {

    private String isGetTask;// 1: 本次请求完成了任务

    /**
     * 本次请求是否完成了任务；完成时提示一次，之后返回 false
     */
    public boolean getIsGetTask(String taskName) {
        if (!TextUtils.equals("1", isGetTask)) {
            return false;
        }
        // The flag is reset before returning true, so a second call on the same object shows no
        // toast and returns false.
        isGetTask = "0";
        ToastUtil.showWithIcon(R.drawable.handle_success, "完成任务：" + taskName);
        return true;
    }
}
