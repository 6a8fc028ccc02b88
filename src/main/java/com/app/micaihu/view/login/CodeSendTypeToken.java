/*
 * Gson TypeToken subclass that captures DataBean as its generic type, so getType() gives the type
 * used to parse a send-code reply.
 */
package com.app.micaihu.view.login;

import com.app.micaihu.base.bean.DataBean;
import com.google.gson.reflect.TypeToken;

class CodeSendTypeToken extends TypeToken<DataBean> {
    final PhoneResgiterCodeActivity activity;

    CodeSendTypeToken(PhoneResgiterCodeActivity phoneResgiterCodeActivity) {
        activity = phoneResgiterCodeActivity;
    }
}
