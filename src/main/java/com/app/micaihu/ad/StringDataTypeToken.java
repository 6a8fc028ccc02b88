package com.app.micaihu.ad;

import com.app.micaihu.base.bean.DataBean;
import com.b.a.c.a_2;

/**
 * An empty subclass fixing the type argument; reportAdLog takes getType() from it.
 */
final class StringDataTypeToken extends a_2<DataBean<String>> {
}
