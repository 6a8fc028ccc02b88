/*
 * Lets the user report content by picking a reason from a list dialog. The choice goes to send,
 * which builds the request parameters, signs them and posts them. A successful comment report is
 * recorded in comment_report through DatabaseManager.mark, and every outcome ends in a toast.
 */
package com.app.micaihu.custom.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.db.DatabaseManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

/**
 * Report of an article, video, comment or user: the user picks a reason and it is sent to the
 * server; a reported comment is remembered so it is not reported twice.
 */
public class ReportDialog {

    /**
     * The chosen string itself is sent as the reason, so changing a word or the order changes what
     * the server receives.
     */
    private static final String[] REASONS = {"广告", "色情低俗", "政治敏感", "谣言", "人身攻击", "其他"};

    private final Activity activity;

    public ReportDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param id         what is reported
     * @param type       the page type it is reported from
     * @param reportType 1 article, 2 comment, 3 post, 4-6 other kinds
     */
    public void show(final String id, final String type, final String reportType) {
        // With a null or finishing activity, no dialog appears.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("举报")
                .setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the same array that was shown.
                        send(id, type, reportType, REASONS[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void showReport(String id, String type, String reportType) {
        show(id, type, reportType);
    }

    private void send(final String id, String type, final String reportType, String reason) {
        // An empty id fails at once with a toast, and no request is made.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show("举报失败,请稍后重试");
            return;
        }
        EncodedParamMap params = new EncodedParamMap();
        // The uid is "0" when hasTask() is false.
        params.putEncoded("uid", UserInfoManager.getInstance().hasTask()
                ? UserInfoManager.getInstance().getUserInfo().getUid() : "0");
        params.putEncoded("id", id);
        params.putEncoded("type", type);
        params.putEncoded("reportType", reportType);
        params.putEncoded("reason", reason);
        // Signing runs after all five parameters are in the map.
        RequestSigner.sign(params);
        RequestSigner.post(ApiConfig.REPORT_URL, new TypeToken<DataBean>() {
        }.getType(), "", params, new ResponseHandler<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (result != null && result.noError()) {
                    // Only reportType "2" is recorded. Because mark ignores conflicts, reporting
                    // the same comment again adds no second row.
                    if ("2".equals(reportType)) {
                        DatabaseManager.getInstance().mark("comment_report", "_id", id);
                    }
                    ToastUtil.show("举报成功");
                } else {
                    // When the request went through but the result has an error, the server's own
                    // message is shown.
                    ToastUtil.show(result == null ? "举报失败" : result.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show("举报失败,请稍后重试");
            }
        });
    }
}
