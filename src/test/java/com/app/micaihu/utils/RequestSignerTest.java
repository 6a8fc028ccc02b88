/*
 * Sends signed GET and POST requests through RequestSigner to LocalServer, then checks both what
 * the server received and what reached the app's callback. setUp makes a fresh server per test, so
 * server.calls starts empty and its indexes follow request order. tearDown stops the server and
 * clears the logged-in user. assertSigned recomputes the signature from the parameters the server
 * decoded, showing the sign survives encoding and transport. The second test covers the failure
 * side: an HTTP error status and a body Gson cannot parse both end in onError with no result.
 */
package com.app.micaihu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.callback.ResponseHandler;
import com.app.micaihu.custom.components.EncodedParamMap;
import com.app.micaihu.manager.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    /**
     * Gson needs the full generic type to build DataBean<List<String>> from the "data" array, and
     * an anonymous TypeToken subclass keeps it.
     */
    static final Type LIST = new TypeToken<DataBean<List<String>>>() {
    }.getType();

    private LocalServer server;

    /** Records what the request layer hands the app's callback. */
    static class Recorder<T> extends ResponseHandler<T> {
        /**
         * Written by the request layer's callbacks on the main looper, which LocalServer.await
         * pumps, so they are read only after await returns.
         */
        boolean started;
        T result;
        VolleyError error;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(T response) {
            result = response;
        }

        @Override
        public void onError(VolleyError e) {
            error = e;
        }

        Callable<Boolean> answered() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Done on either outcome, so a failing request ends the wait instead of
                    // running into the 10 s timeout.
                    return result != null || error != null;
                }
            };
        }
    }

    /**
     * Builds the user from JSON with an empty task object; the uid and token set here are what the
     * POST headers are later checked against.
     */
    static void login(String uid, String token) {
        UserInfoManager.getInstance().setUserInfo(new Gson().fromJson(
                "{\"uid\":\"" + uid + "\",\"token\":\"" + token + "\",\"task\":{}}", UserInfor.class));
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
        UserInfoManager.getInstance().setUserInfo(null);
    }

    /** The server checks the sign over the values it decodes: the map as signed, sign left out. */
    private static void assertSigned(Map<String, String> received) {
        Map<String, String> unsigned = new HashMap<>(received);
        // Removing sign first means the signature is checked over every other parameter, timestamp
        // included; a missing sign gives null and fails the comparison.
        String sign = unsigned.remove(RequestSigner.SIGN);
        assertNotNull(unsigned.get(RequestSigner.TIMESTAMP));
        assertEquals(RequestSigner.signature(unsigned), sign);
    }

    @Test
    public void signedGetAndPostReachTheServerAndTheParsedBeanTheCallback() throws Exception {
        login("1001", "tok1");
        server.answer(200, "{\"code\":\"0\",\"msg\":\"\",\"data\":[\"a\",\"b\"]}");

        EncodedParamMap params = new EncodedParamMap();
        // The space and the '&' would break a raw query string, so the check below shows they
        // round-trip.
        params.putEncoded("keywords", "攻略 a&b");
        params.putEncoded("page", "1");
        RequestSigner.sign(params);
        Recorder<DataBean<List<String>>> get = new Recorder<>();
        RequestSigner.get("http://api.newsapp.example/news/newsSearch", LIST, "search", params, get);
        LocalServer.await(get.answered());

        LocalServer.Call call = server.calls.get(0);
        assertEquals("GET", call.method);
        assertEquals("/news/newsSearch", call.path);
        // call.params was already decoded once by the server, and a second decode is needed to
        // match the text as typed; for the POST content below, the '%' would make that second
        // decode throw unless the value arrived encoded twice.
        assertEquals("攻略 a&b", URLDecoder.decode(call.params.get("keywords"), "UTF-8"));
        assertSigned(call.params);
        assertTrue(get.started);
        assertNull(get.error);
        assertTrue(get.result.noError());
        assertEquals("b", get.result.getData().get(1));

        EncodedParamMap form = new EncodedParamMap();
        form.putEncoded("uid", "1001");
        form.putEncoded("content", "好文 100%");
        RequestSigner.sign(form);
        Recorder<DataBean<List<String>>> post = new Recorder<>();
        RequestSigner.post("http://api.gamenews.example/comment/publishComment", LIST, "post", form, post);
        LocalServer.await(post.answered());

        call = server.calls.get(1);
        assertEquals("POST", call.method);
        assertEquals("/comment/publishComment", call.path);
        assertEquals("好文 100%", URLDecoder.decode(call.params.get("content"), "UTF-8"));
        assertSigned(call.params);
        // GsonPostRequest's headers: the logged-in user's token and uid, the app version, the referer.
        assertEquals("tok1", call.headers.get("token"));
        assertEquals("1001", call.headers.get("uid"));
        // Expected to be the scheme and host of the request URL, without its path.
        assertEquals("http://api.gamenews.example", call.headers.get("referer"));
        assertNotNull(call.headers.get("cv"));
        assertEquals("a", post.result.getData().get(0));
    }

    @Test
    public void serverErrorsAndUnreadableAnswersReachTheErrorSide() throws Exception {
        // The body is well-formed JSON, so only the 500 status can send this to onError, where the
        // status is kept on networkResponse.
        server.answer(500, "{\"code\":\"0\"}");
        Recorder<DataBean<List<String>>> failed = new Recorder<>();
        RequestSigner.post("http://api.gamenews.example/my/addFavorite", LIST, "", new HashMap<String, String>(), failed);
        LocalServer.await(failed.answered());
        assertNull(failed.result);
        assertEquals(500, failed.error.networkResponse.statusCode);

        server.answer(200, "<html>not json</html>");
        Recorder<DataBean<List<String>>> unreadable = new Recorder<>();
        // A GET with null parameters and an empty tag; the HTML body cannot be parsed as JSON, so
        // the error side gets it although the status is 200.
        RequestSigner.get("http://api.newsapp.example/news/hotWords", LIST, "", null, unreadable);
        LocalServer.await(unreadable.answered());
        assertNull(unreadable.result);
        assertNotNull(unreadable.error);
    }
}
