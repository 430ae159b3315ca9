package com.fenterex.lib.http;

/**
 * 网络请求结果回调：result 为服务器返回的文本，或 HTTP 层给出的错误 JSON / ""
 */
public interface Callback {
    void callback(String result);
}
