package com.fenterex;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * HttpUtil 一次请求的结果
 */
public class HttpResult {
    public int statusCode;
    public String body;
    public String errorMessage;
    public final Map<String, String> headers = new HashMap<>();

    public boolean isSuccess() {
        return statusCode == HttpURLConnection.HTTP_OK && body != null;
    }

    @Override
    public String toString() {
        return "HttpResult{statusCode=" + statusCode + ", body=" + body + ", errorMessage=" + errorMessage + ", headers=" + headers + "}";
    }
}
