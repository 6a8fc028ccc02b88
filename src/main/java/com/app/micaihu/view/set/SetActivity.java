package com.app.micaihu.view.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.cache.CacheManager;
import com.app.micaihu.config.ApiConfig;
import com.app.micaihu.config.PrefKeys;
import com.app.micaihu.config.PushConfig;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.manager.PreferenceHelper;
import com.app.micaihu.manager.PushManager;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.utils.AppUpdateChecker;
import com.app.micaihu.utils.CommentMenuManager;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.file.CacheFileUtils;

import java.io.File;

/**
 * 设置: article text size, pictures on wifi only, video auto play, push, cache clearing, version
 * check, about and agreement pages, blacklist and logout. Each switch is saved under the key the
 * app reads at start and also set in the value the running app reads.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView textSizeView;
    private CheckBox wifiBox;
    private CheckBox autoPlayBox;
    private CheckBox pushBox;
    private View logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "SetActivity";
        setTitle(getString(R.string.set_title));
        addContentLayout(R.layout.activity_set);
        textSizeView = (TextView) findViewById(R.id.tv_textsize);
        wifiBox = (CheckBox) findViewById(R.id.cb_wifi);
        autoPlayBox = (CheckBox) findViewById(R.id.cb_autoplay);
        pushBox = (CheckBox) findViewById(R.id.cb_push);
        logoutButton = findViewById(R.id.tv_logout);

        PreferenceHelper prefs = PreferenceHelper.getInstance();
        showTextSize();
        wifiBox.setChecked(prefs.getBoolean(PrefKeys.wifiOnlyKey, false));
        autoPlayBox.setChecked(prefs.getBoolean(PrefKeys.autoPlayKey, true));
        pushBox.setChecked(prefs.getBoolean(PrefKeys.pullKey, true));
        wifiBox.setOnCheckedChangeListener(this);
        autoPlayBox.setOnCheckedChangeListener(this);
        pushBox.setOnCheckedChangeListener(this);

        findViewById(R.id.rl_textsize).setOnClickListener(this);
        findViewById(R.id.rl_clear).setOnClickListener(this);
        findViewById(R.id.rl_version).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_agreement).setOnClickListener(this);
        findViewById(R.id.rl_blacklist).setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        logoutButton.setVisibility(UserInfoManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    private void showTextSize() {
        String[] sizes = getResources().getStringArray(R.array.set_text_sizes);
        textSizeView.setText(sizes[Math.max(0, Math.min(PushConfig.textSizeIndex, sizes.length - 1))]);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.cb_wifi:
                PushConfig.pushEnabled = checked;
                PreferenceHelper.getInstance().putBoolean(PrefKeys.wifiOnlyKey, checked);
                break;
            case R.id.cb_autoplay:
                PushConfig.firstLaunch = checked;
                PreferenceHelper.getInstance().putBoolean(PrefKeys.autoPlayKey, checked);
                break;
            case R.id.cb_push:
                // unregister leaves the key as it is, so the choice is written here.
                PreferenceHelper.getInstance().putBoolean(PrefKeys.pullKey, checked);
                if (checked) {
                    PushManager.getInstance().register();
                } else {
                    PushManager.getInstance().unregister();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_textsize:
                // small, middle, large, largest, then small again
                PushConfig.textSizeIndex = (PushConfig.textSizeIndex + 1) % getResources().getStringArray(R.array.set_text_sizes).length;
                PreferenceHelper.getInstance().putInt(PrefKeys.textSizeKey, PushConfig.textSizeIndex);
                showTextSize();
                break;
            case R.id.rl_clear:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CacheFileUtils.deleteFile(new File(StoragePaths.imgCacheDir));
                        CacheFileUtils.deleteFile(new File(StoragePaths.offlineDir));
                    }
                }).start();
                ToastUtil.show(getString(R.string.set_cache_cleared));
                break;
            case R.id.rl_version:
                new AppUpdateChecker().checkUpdate(this, true);
                break;
            case R.id.rl_about:
                UserInfoManager.getInstance().showOpenWebPage(this, getString(R.string.set_about), ApiConfig.ABOUT_URL);
                break;
            case R.id.rl_agreement:
                UserInfoManager.getInstance().showOpenWebPage(this, getString(R.string.set_agreement), ApiConfig.AGREEMENT_URL);
                break;
            case R.id.rl_blacklist:
                if (UserInfoManager.getInstance().hasTask()) {
                    startActivity(new Intent(this, BlacklistActivity.class));
                } else {
                    UserInfoManager.getInstance().openLogin(this);
                }
                break;
            case R.id.tv_logout:
                CacheManager.getInstance().clear("user_infor", this);
                CacheManager.getInstance().clear("user_task", this);
                UserInfoManager.getInstance().setUserInfo(null);
                UserInfoManager.getInstance().notifyUserChanged();
                CommentMenuManager.getInstance().clear();
                logoutButton.setVisibility(View.GONE);
                ToastUtil.show(getString(R.string.set_logged_out));
                break;
        }
    }
}
