/*
 * Edits either the user's nickname or the signature on one screen, chosen by the editType extra:
 * "1" shows the nickname field, and any other value shows the signature field. readIntent runs
 * before setTitle because the title comes from the extras. initView caps each field by byte
 * length, prefills it from UserInfoManager when hasTask is true, and attaches the shared watcher,
 * editor action and debounced click listeners. saveNickname and saveSignature trim the text, put
 * the uid and the value into an EncodedParamMap, sign it, and send a GET to the matching edit
 * endpoint, passing the new value to the callback.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.custom.components.DebouncedClickListener;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.custom.view.MaxByteLengthEditText;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.util.NumberUtils;
import com.app.utils.util.ToastUtil;

public class EditorUserInfoActivity extends BaseActivity {
    private String title;
    private LinearLayout nicknameLayout;
    MaxByteLengthEditText nicknameEdit;
    private ImageView clearButton;
    private RelativeLayout signatureLayout;
    MaxByteLengthEditText signatureEdit;
    TextView countText;
    /**
     * Starts in nickname mode, but readIntent overwrites this value. A missing parameter2 yields
     * null, and TextUtils.equals("1", null) is false, so the screen falls back to signature mode.
     */
    private String editType = "1";
    /**
     * These limits are byte lengths passed to MaxByteLengthEditText, not character counts.
     */
    private static final int MAX_SIGNATURE_LENGTH = 40;

    private static final int MAX_NICKNAME_LENGTH = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setTitle(title);
        addContentLayout(R.layout.activity_editor_userinfo);
        initView();
    }

    private void initView() {
        setHeadFunctionText(AppApplication.getInstance().getString(R.string.common_done)).setOnClickListener(clickListener);
        nicknameLayout =  (LinearLayout) findViewById(R.id.ll_nickname);
        nicknameEdit =  (MaxByteLengthEditText) findViewById(R.id.et_content_nickname);
        clearButton =  (ImageView) findViewById(R.id.iv_cancel);
        signatureLayout =  (RelativeLayout) findViewById(R.id.rl_signature);
        signatureEdit =  (MaxByteLengthEditText) findViewById(R.id.et_content_signature);
        countText = (TextView) findViewById(R.id.tv_count);

        nicknameEdit.setMaxByteLength(MAX_NICKNAME_LENGTH);
        nicknameEdit.addTextChangedListener(textWatcher);

        signatureEdit.setMaxByteLength(MAX_SIGNATURE_LENGTH);
        countText.setText("20");
        signatureEdit.addTextChangedListener(textWatcher);

        clearButton.setOnClickListener(clickListener);
        // Both fields keep their listeners; only the layout for the current mode is made visible.
        if (isNicknameEdit()) {
            nicknameLayout.setVisibility(View.VISIBLE);
            signatureLayout.setVisibility(View.GONE);
            if (UserInfoManager.getInstance().hasTask()) {
                nicknameEdit.setText(UserInfoManager.getInstance().getUserInfo().getNickName());
                // The cursor moves to the end of the trimmed prefilled text only when its byte
                // length fits within the field's limit.
                if(nicknameEdit.getByteLength()<=MAX_NICKNAME_LENGTH){
                nicknameEdit.setSelection(nicknameEdit.getText().toString().trim().length());
                }
            }
        } else {
            nicknameLayout.setVisibility(View.GONE);
            signatureLayout.setVisibility(View.VISIBLE);
            if (UserInfoManager.getInstance().hasTask()) {
                signatureEdit.setText(UserInfoManager.getInstance().getUserInfo().getSignature());
                if(signatureEdit.getByteLength()<=MAX_SIGNATURE_LENGTH){
                    signatureEdit.setSelection(signatureEdit.getText().toString().trim().length());
                }
            }
        }

        signatureEdit.setOnEditorActionListener(editorActionListener);
        nicknameEdit.setOnEditorActionListener(editorActionListener);
    }

    final boolean isNicknameEdit() {
        return TextUtils.equals("1", editType);
    }

    final void saveSignature() {
        String newSignature = signatureEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newSignature) && newSignature.length() > 30) {
            ToastUtil.show(getResources().getString(R.string.user_signature_tolong));
        } else {
            // The parameters are signed after both values are added, and the trimmed signature is
            // also passed to SubmitSignatureCallback.
            EncodedParamMap params = new EncodedParamMap();
            params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
            params.putEncoded("signature", newSignature);
            RequestSigner.sign(params);
            requestGet("http://api.demo.example/user/editSign",
                    new EditorDataTypeToken(this).getType(), params, new SubmitSignatureCallback(this, newSignature));
        }
    }

    final void saveNickname() {
        String newName = nicknameEdit.getText().toString().trim();
        // The request is made only for a non-empty name for which checkNickname returns true. An
        // empty name shows the no-empty message, and any other name shows the error message.
        boolean hasInvalidName = NumberUtils.checkNickname(newName);
        if (!TextUtils.isEmpty(newName) && hasInvalidName) {
            updateNickname(newName);
        } else if (TextUtils.isEmpty(newName)) {
            ToastUtil.show(getResources().getString(R.string.user_nickname_noempty));
        } else if (!hasInvalidName) {
            ToastUtil.show(getResources().getString(R.string.user_nickname_error));
        }
    }

    private void updateNickname(final String newName) {
        EncodedParamMap params = new EncodedParamMap();
        params.putEncoded("uid", UserInfoManager.getInstance().getUserInfo().getUid());
        params.putEncoded("nickname", newName);
        RequestSigner.sign(params);
        requestGet("http://api.demo.example/user/editNickname", new SubmitDataTypeToken(this).getType(),
                params, new EditorNicknameCallback(this, newName));
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("parameter1");
            editType = intent.getStringExtra("parameter2");
        }
    }

    /**
     * These listener fields are created with the activity when it is constructed, so they already
     * exist when initView attaches them during onCreate.
     */
    TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);

    TextWatcher textWatcher = new EditorTextWatcher(this);

    DebouncedClickListener clickListener = new EditorClickListener(this);

}
