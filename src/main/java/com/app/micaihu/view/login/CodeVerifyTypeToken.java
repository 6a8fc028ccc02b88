/*
 * Gson TypeToken subclass whose getType() yields DataBean, the type a code-check reply is parsed
 * into.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.base.bean.DataBean;
import com.google.gson.reflect.TypeToken;

class CodeVerifyTypeToken extends TypeToken<DataBean> {
    final PhoneResgiterCodeActivity activity;

    CodeVerifyTypeToken(PhoneResgiterCodeActivity phoneResgiterCodeActivity) {
        activity = phoneResgiterCodeActivity;
    }
}
