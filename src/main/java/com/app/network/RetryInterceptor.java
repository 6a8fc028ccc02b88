package com.app.network;

import d.ae;
import d.al;
import d.aq;
import d.i;

import java.io.IOException;

/**
 * Http请求错误重试机制
 */
class RetryInterceptor implements ae {
    final BaseHttpClient base;

    int retryCount = 0;

    RetryInterceptor(BaseHttpClient base) {
        this.base = base;
    }

    @Override
    public aq a(ae.a_2 chain) throws IOException {
        aq response;
        al request = chain.a();
        switch (base.mode) {
            case 1:
                return chain.a(request.f().a(i.a).d());
            case 2:
                al noCacheRequest = request.f().a(i.b).d();
                base.cacheControl.setFromCache(true);
                return chain.a(noCacheRequest);
            case 3:
                if (!base.config.getClientManager().isNetworkAvailable()) {
                    base.cacheControl.setFromCache(true);
                    return chain.a(request.f().a(i.b).d());
                }

                response = proceedWithRetry(chain, request.f().a(i.a).d(), i.b, true);
                break;
            case 4:
                if (!base.config.getClientManager().isNetworkAvailable()) { // no network access.
                    base.cacheControl.setFromCache(true);
                    return chain.a(request.f().a(i.b).d());
                }

                response = chain.a(request);
                break;
            default:
                response = chain.a(request);
        }

        return response;
    }

    private aq proceedWithRetry(ae.a_2 chain, al newRequest, i param, boolean retry) {
        aq response;

        retryCount += 1;

        try {
            response = chain.a(newRequest);
            int attempts = retryCount;
        } catch (Exception e) {
            e.printStackTrace();
            newRequest = newRequest.f().a(param).d();
            response = proceedWithRetry(chain, newRequest, param, retry);
            if (retry) {
                base.cacheControl.setFromCache(true);
            }
        }

        return response;
    }
}
