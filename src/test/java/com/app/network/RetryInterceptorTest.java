/*
 * Checks that RetryInterceptor, when every attempt through the chain throws, tries twice and then
 * lets the IOException reach its caller. The first attempt bypasses the cache and the second
 * accepts only a cached answer. The chain is a dynamic proxy: request() returns a fixed request,
 * and any other call records the cache control of the request it receives and then throws.
 */
package com.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.app.http.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryInterceptorTest {

    @Test
    public void failingNetworkRequestIsTriedOnceFromCacheThenFails() {
        HttpConfig.init(RuntimeEnvironment.getApplication());
        RequestClient client = new RequestClient(new RequestConfig("test", "api.app.example", "/", 3, 0));
        Request request = new Request.Builder().url("http://api.app.example/").build();
        List<CacheControl> tried = new ArrayList<>();
        // A chain whose every proceed fails, as with the network and the cache both unreachable
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("request")) return request;
                    // Every call other than request() is taken as proceed, whose only argument is
                    // the request to send, and its cache control is logged in call order.
                    tried.add(((Request) args[0]).cacheControl());
                    throw new IOException("unreachable");
                });
        try {
            new RetryInterceptor(client).intercept(chain);
            fail("expected the failure to reach the caller");
        } catch (IOException expected) {
            // Two entries mean one network attempt and one cache attempt, with no further retry
            // after the cached read also fails.
            assertEquals(2, tried.size());
            assertTrue(tried.get(0).noCache());
            assertTrue(tried.get(1).onlyIfCached());
        }
    }
}
