/*
 * Pins down how DataBean judges a Gson-parsed answer: success only for code 0, success with data
 * only when data is present, and which message callers should show.
 */
package com.app.micaihu.base.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.List;

public class DataBeanTest {

    /**
     * The anonymous TypeToken subclass keeps the generic type DataBean<List<String>>, which Gson
     * needs to build the list.
     */
    private static final Type LIST_TYPE = new TypeToken<DataBean<List<String>>>() {
    }.getType();

    private DataBean<List<String>> parse(String json) {
        return new Gson().fromJson(json, LIST_TYPE);
    }

    @Test
    public void noErrorOnlyForCodeZero() {
        assertTrue(parse("{\"code\":\"0\",\"data\":[\"a\"]}").noErrorData());
        // A numeric code parses the same as the string "0".
        assertTrue(parse("{\"code\":0}").noError());
        // The codes the callers handle as failures: token expired, reward taken, account invalid.
        for (String code : new String[]{"17", "127", "157", "1", "-1"}) {
            DataBean<List<String>> bean = parse("{\"code\":\"" + code + "\",\"msg\":\"m\",\"data\":[\"a\"]}");
            assertFalse(code, bean.noError());
            assertFalse(code, bean.noErrorData());
            assertEquals(code, bean.getCode());
        }
        // A missing code is not success either.
        assertFalse(parse("{\"msg\":\"m\"}").noError());
    }

    @Test
    public void successWithoutDataIsNoErrorData() {
        DataBean<List<String>> bean = parse("{\"code\":\"0\"}");
        assertTrue(bean.noError());
        // noErrorData also needs data, which is null here.
        assertFalse(bean.noErrorData());
        assertNull(bean.getData());
    }

    @Test
    public void understoodMessageFallsBackToTheErrorMessage() {
        assertEquals("bad phone", parse("{\"code\":\"3\",\"msg\":\"bad phone\"}").getUnderstoodMsg());
        // An empty msg counts as no message, so the shared error text is used instead.
        assertEquals(DataBean.getErrorMsg(), parse("{\"code\":\"3\",\"msg\":\"\"}").getUnderstoodMsg());
    }

    /**
     * GsonRequest and GsonPostRequest parse this text when the server answers with an empty body.
     */
    @Test
    public void defaultJsonIsAnErrorWithTheErrorMessage() {
        // The default text must itself read as a failure that carries the same error message.
        DataBean<List<String>> bean = parse(DataBean.getDefaultJson());
        assertFalse(bean.noError());
        assertNull(bean.getData());
        assertEquals(DataBean.getErrorMsg(), bean.getMsg());
    }
}
