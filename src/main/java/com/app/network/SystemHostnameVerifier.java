/*
 * Checks an HTTPS host name against the session by delegating to the default verifier of
 * HttpsURLConnection.
 */
package com.app.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// 配置域名认证器，使用系统默认的域名校验
class SystemHostnameVerifier implements HostnameVerifier {
    final BaseHttpClient base;

    SystemHostnameVerifier(BaseHttpClient base) {
        this.base = base;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        // The default is looked up on every call, so one set through setDefaultHostnameVerifier
        // takes effect at once.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
