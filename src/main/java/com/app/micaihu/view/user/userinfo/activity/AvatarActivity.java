/*
 * Lets the user pick one of the server's default avatars from a grid and submit it. initView wires
 * the title button, the grid's item listener and the load view's retry, then loadAvatars posts to
 * the default head list endpoint with AvatarListCallback. The done button submits only when
 * selectedAvatar is set. saveAvatar then sends the uid and headId as an encoded, signed parameter
 * map to the change head endpoint.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.bean.infor.AvatarBean;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.LoadView2;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.DialogManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.user.userinfo.adapter.AvatarGridAdapter;
import com.app.utils.util.ToastUtil;

import java.util.HashMap;

public class AvatarActivity extends BaseActivity implements View.OnClickListener {

    AvatarGridAdapter avatarAdapter;
    GridView avatarGrid;
    ImageView avatarImage;
    LoadView2 loadView;

    AvatarBean defaultAvatar;
    AvatarBean selectedAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_huge_avater);
        initView();

    }

    protected void initView() {
        setTitle("虎哥头像");
        setHeadFunctionText("完成").setOnClickListener(this);

        avatarGrid = (GridView) findViewById(R.id.mier_avatar_gridview);
        loadView = (LoadView2) findViewById(R.id.mier_avatar_loadview);
        loadView.setErrorClickListener(this);

        avatarGrid.setOnItemClickListener(new AvatarItemClickListener(this));

        loadAvatars();
    }


    private void loadAvatars() {
        HashMap<String, String> params = new HashMap<>();
        AvatarListCallback callback = new AvatarListCallback(this);
        requestPost("http://api.demo.example/user/defaultHeadList", new AvatarListTypeToken(this).getType(), params, callback);
    }


    @Override
    public void onClick(View v) {

        // The head function button either saves or asks the user to choose an avatar; the error
        // page repeats the list request.
        switch (v.getId()) {

            case R.id.page_head_function_text:
                if (selectedAvatar != null) {
                    saveAvatar();
                } else {
                    ToastUtil.show("请选择头像");
                }
                break;
            case R.id.error_page:
                loadAvatars();
                break;
        }
    }


    private void saveAvatar() {

        // When hasTask is false, a login dialog is shown instead of sending the request.
        if (UserInfoManager.getInstance().hasTask() && selectedAvatar != null) {
            EncodedParamMap params = new EncodedParamMap();
            params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            params.putEncoded("headId", selectedAvatar.headId);
            // The map is signed once both values are in it, before the request is sent.
            RequestSigner.sign(params);
            AvatarUpdateCallback callback = new AvatarUpdateCallback(this);
            requestPost("http://api.demo.example/user/changeHead", new AvatarUpdateTypeToken(this).getType(), params, callback);
        } else {
            DialogManager.getInstance().showLoginDialog();
        }
    }

}
