package com.app.network;

/**
 * 按 RequestConfig 生成的请求客户端
 */
class RequestClient extends BaseHttpClient {

    RequestClient(RequestConfig config) {
        super(config);
    }
}
