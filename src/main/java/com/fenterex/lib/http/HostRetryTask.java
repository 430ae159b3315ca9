/*
 * Sends a fire-and-forget request on a cached executor thread, with no callback. The request is
 * synchronous, and the reply matters only for its code. As in the dialog variant, -11 or -12
 * re-runs the request against AppConfig.replaceToken's URL while a live Activity exists, and every
 * other code is dropped. Any Throwable, including one from a nested retry, is reported through
 * BackgroundDispatcher with the URL current at that moment.
 */
package com.fenterex.lib.http;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fenterex.AppConfig;
import com.fenterex.lib.CoreData;
import com.fenterex.BackgroundDispatcher;
import com.fenterex.lib.utils.ThreadUtils;
import com.decoder.StringDecoder;

import org.json.JSONObject;

public class HostRetryTask implements Runnable {

    private String url;
    @Nullable
    private String params;
    private final int method;
    private final int mode;

    private HostRetryTask(@Nullable String params, int method, int mode, String url) {
        this.params = params;
        this.method = method;
        this.mode = mode;
        this.url = url;
    }

    /**
     * An unrecognised method string is dropped silently, with no report.
     */
    public static void start(String method, int mode, String url, @Nullable String params) {
        int methodInt;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method)) {
            methodInt = 0;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method)) {
            methodInt = 1;
        } else {
            return;
        }
        ThreadUtils.getCachedExecutor().execute(new HostRetryTask(params, methodInt, mode, url));
    }

    @Override
    public void run() {
        if (url == null) {
            return;
        }
        try {
            String methodName = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
            String paramStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + params;
            // Blocks this worker thread until the response string arrives.
            String response = StringDecoder.requestSync(method, mode, url, params);
            String responseLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + response;
            JSONObject object = new JSONObject(response);
            int code = object.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // on -11 or -12, retry against the replacement url while an activity is alive
            if (code == -11 || code == -12) {
                String replaceUrl = AppConfig.replaceToken(url);
                if (replaceUrl == null || CoreData.getInstance().getActivity() == null || CoreData.getInstance().getActivity().isFinishing()) {
                    return;
                }
                try {
                    // A null params is sent unchanged on retry. A params string that fails to
                    // parse is also kept unchanged, because the broad catch swallows the failure.
                    if (params != null) {
                        JSONObject paramsObj = new JSONObject(params);
                        if (paramsObj.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            Uri uri = Uri.parse(replaceUrl);
                            paramsObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uri.getScheme() + StringDecoder.decode(new byte[]{}, new byte[]{}) + uri.getHost());
                            params = paramsObj.toString();
                        }
                    }
                } catch (Exception ignored) {

                }
                url = replaceUrl;
                // Recursive retry on the same thread with the updated url and params.
                run();
            }
        } catch (Throwable e) {
            BackgroundDispatcher.getInstance().sendData(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), url, Log.getStackTraceString(e));
        }
    }
}
