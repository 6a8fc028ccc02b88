/*
 * Captures the generic type DataBean<String> for Gson, as used by reportAdLog.
 */
package com.app.micaihu.ad;

import com.app.micaihu.base.bean.DataBean;
import com.google.gson.reflect.TypeToken;

final class StringDataTypeToken extends TypeToken<DataBean<String>> {
}
