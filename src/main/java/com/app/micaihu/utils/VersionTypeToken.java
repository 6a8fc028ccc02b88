/*
 * Gson type token for DataBean<AppVersion>, used by checkUpdate so the version reply parses with
 * its generic type.
 */
package com.app.micaihu.utils;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.AppVersion;
import com.google.gson.reflect.TypeToken;

class VersionTypeToken extends TypeToken<DataBean<AppVersion>> {

    final AppUpdateChecker owner;

    VersionTypeToken(AppUpdateChecker appUpdateChecker) {
        this.owner = appUpdateChecker;
    }
}
