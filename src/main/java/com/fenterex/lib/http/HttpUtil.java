/*
 * Performs blocking GET and POST calls over HttpURLConnection and packs each outcome into an
 * HttpResult instead of throwing; the one exception is a POST timeout, which is rethrown. Both
 * methods use 3000 ms connect and read timeouts, send the WebView default user agent when a
 * context exists, and read the body only on a 200 reply. Other statuses copy one response header
 * into the result. Failures go to reportError, which forwards them to BackgroundDispatcher while
 * the network is up.
 */
package com.fenterex.lib.http;

import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.fenterex.BackgroundDispatcher;
import com.fenterex.DensityUtils;
import com.fenterex.HttpResult;
import com.fenterex.lib.CoreData;
import com.decoder.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpUtil {
    /**
     * These names are passed to setRequestMethod, which throws ProtocolException for a method
     * HttpURLConnection does not accept.
     */
    public static final String METHOD_GET = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String METHOD_POST = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * get请求
     */
    public static HttpResult get(String url) {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            String content = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
            URL connectUrl = new URL(url);
            connection = (HttpURLConnection) connectUrl.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod(METHOD_GET);
            // WebSettings.getDefaultUserAgent exists only from API 17 (JELLY_BEAN_MR1), hence the
            // version check alongside the context check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && CoreData.getInstance().getContext() != null) {
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        WebSettings.getDefaultUserAgent(CoreData.getInstance().getContext()));
            }
            connection.connect();

            result.statusCode = connection.getResponseCode();
            // Only exactly 200 counts as success; a 204 or 201 leaves body null and takes the
            // header-reporting branch.
            if (result.statusCode == HttpURLConnection.HTTP_OK) {
                InputStream input = connection.getInputStream();
                result.body = readStream(input);
            } else {
                result.headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        connection.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{})));
                reportError(url, connection.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            connection.disconnect();
        } catch (Exception e) {
            result.errorMessage = e.getMessage();
            // GET timeouts are only recorded in errorMessage and never reported, unlike POST,
            // which rethrows them.
            if (!(e instanceof SocketTimeoutException)) {
                String error = Log.getStackTraceString(e);
                // When the stack trace string is empty, the plain exception message is reported
                // instead.
                reportError(url, error.length() == 0 ? e.getMessage() : error);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    /**
     * post请求
     *
     * @param param:请求参数
     */
    public static HttpResult post(String url, String param,
                                  boolean reportError) throws SocketTimeoutException {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            // getBytes uses the default charset (UTF-8 on Android); a null param throws
            // NullPointerException here, which the catch turns into errorMessage.
            byte[] data = param.getBytes();
            URL connectUrl = new URL(url);
            connection = (HttpURLConnection) connectUrl.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(METHOD_POST);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && CoreData.getInstance().getContext() != null) {
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        WebSettings.getDefaultUserAgent(CoreData.getInstance().getContext()));
            }
            connection.connect();
            // The body is written after connect, and getResponseCode then blocks until the reply
            // arrives or the 3000 ms read timeout fires.
            DataOutputStream output = new DataOutputStream(connection.getOutputStream());
            output.write(data);
            output.flush();
            output.close();
            result.statusCode = connection.getResponseCode();
            if (result.statusCode == HttpURLConnection.HTTP_OK) {
                InputStream input = connection.getInputStream();
                result.body = readStream(input);
            } else {
                // With reportError false, a non-200 reply sets neither errorMessage nor a header,
                // so only statusCode shows the failure.
                if (reportError) {
                    result.errorMessage = connection.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), result.errorMessage);
                    reportError(url, result.errorMessage);
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            // 当前方法在AsyncTask中执行 SocketTimeoutException会捕获 ，只有再次抛出才能被http判断为超时
            if (e instanceof SocketTimeoutException) {
                // The finally block still disconnects before the timeout propagates to the caller.
                throw (SocketTimeoutException) e;
            }
            if (reportError) {
                String error = Log.getStackTraceString(e);
                reportError(url, error.length() == 0 ? e.getMessage() : error);
            }
            result.errorMessage = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Buffers the whole stream in memory in 1024-byte chunks and decodes it with the default
     * charset; any read error returns null, so a 200 result can still carry a null body.
     */
    private static String readStream(InputStream in) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.close();
            in.close();
            byte[] content_byte = bos.toByteArray();
            return new String(content_byte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 存储错误信息上传服务器
     */
    private static void reportError(String url, String error) {
        // The error is sent only when a context exists and the network is available; otherwise it
        // is dropped, and a null error is replaced by a fixed string.
        if (CoreData.getInstance().getContext() != null &&
                DensityUtils.isNetworkAvailable(CoreData.getInstance().getContext())) {
            BackgroundDispatcher.getInstance().sendData(CoreData.getInstance().getContext(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), url,
                    error == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : error);
        }
    }
}
