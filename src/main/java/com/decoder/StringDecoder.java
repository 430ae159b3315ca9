/*
 * Stand-in for the hidden-string decoder. Every StringDecoder.decode(...) in the code is a hidden
 * constant; this stand-in decodes nothing and returns "" for each of them.
 * Its other members are real: the SDK's HTTP transport and request/response body encoding.
 */
package com.decoder;

import android.util.Base64;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return "";
    }

    /**
     * Body encoding of requests and responses: Base64 of the UTF-8 text, the same on both sides. The key index
     * selects no key (there is one encoding).
     */
    public static String encrypt(int keyIndex, String plain) {
        return plain == null ? null : Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(int keyIndex, String cipher) {
        if (cipher == null) {
            return null;
        }
        try {
            return new String(Base64.decode(cipher, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String encode(int keyIndex, String plain) {
        return encrypt(keyIndex, plain);
    }

    /**
     * Blocking HTTP call: method 0 is GET (the encoded params go in the query), 1 is POST (the encoded params are
     * the body); mode is the key index of the body encoding. Returns the envelope {code, body, msg}: code is the
     * HTTP status and body the decoded response on 200; -11 when the host can't be reached, -12 on a timeout,
     * -1 on another I/O error. HttpUtil is not used: its method names are hidden constants.
     */
    public static String requestSync(int method, int mode, String url, String params) {
        int code;
        String body = "";
        String msg = "";
        HttpURLConnection connection = null;
        try {
            String data = params == null ? null : encrypt(mode, params);
            String target = url;
            if (method == 0 && data != null) {
                target = url + (url.contains("?") ? "&" : "?") + URLEncoder.encode(data, "UTF-8");
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method == 1 ? "POST" : "GET");
            if (method == 1 && data != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.getBytes(StandardCharsets.UTF_8));
                }
            }
            code = connection.getResponseCode();
            msg = connection.getResponseMessage();
            String text = readStream(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            body = code == 200 ? decrypt(mode, text) : text;
        } catch (ConnectException | UnknownHostException e) {
            code = -11;
            msg = String.valueOf(e);
        } catch (SocketTimeoutException e) {
            code = -12;
            msg = String.valueOf(e);
        } catch (IOException e) {
            code = -1;
            msg = String.valueOf(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        JSONObject envelope = new JSONObject();
        try {
            // the callers read the keys back through decode(); the code goes in last
            envelope.put(decode(new byte[]{}, new byte[]{}), msg);
            envelope.put(decode(new byte[]{}, new byte[]{}), body);
            envelope.put(decode(new byte[]{}, new byte[]{}), code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return envelope.toString();
    }

    /** requestSync on a worker thread; the envelope goes to cb on that thread */
    public static void requestAsync(final int method, final int mode, final String url, final String params, final Callback cb) {
        ThreadUtils.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String envelope = requestSync(method, mode, url, params);
                if (cb != null) {
                    cb.callback(envelope);
                }
            }
        });
    }

    private static String readStream(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
