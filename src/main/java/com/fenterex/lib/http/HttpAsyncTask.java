/*
 * Runs one HTTP exchange on a background task and hands the outcome to an optional callback as a
 * string. doInBackground chooses GET or POST by comparing method with a string from StringDecoder.
 * For POST it may rewrite one JSON field, optionally encrypts the body, and retries on another URL
 * after a timeout. The loading dialog is shown in onPreExecute and dismissed in onPostExecute or
 * onCancelled.
 */
package com.fenterex.lib.http;

import android.app.Dialog;
import android.support.annotation.Nullable;

import com.fenterex.AppConfig;
import com.fenterex.HttpResult;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ToastUtil;
import com.decoder.StringDecoder;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起网络请求
 */
@Deprecated
public class HttpAsyncTask extends HttpTask {
    private final String method;
    private String url;
    private String params;
    private Dialog dialog;
    @Nullable
    private final Callback callback;
    /**
     * These flags default to true, and only the response and toast flags have setters, so every
     * POST body is encrypted.
     */
    private boolean encryptRequest = true;
    private boolean encryptResponse = true;
    private boolean showErrorToast = true;

    public HttpAsyncTask(String method, String url, String params,
                         @Nullable Callback callback, Dialog dialog) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * The varargs argument is ignored; the body always comes from the params field, and the retry
     * below passes that same field back in.
     */
    @Override
    protected HttpResult doInBackground(String... params) {
        HttpResult result;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method)) {
            result = HttpUtil.get(url);
        } else {
            try {
                try {
                    // A body that fails to parse is sent unchanged; if it parses and already
                    // contains the key, that key's value becomes AppConfig.activeCachePath and the
                    // body is re-serialized.
                    JSONObject j = new JSONObject(this.params);
                    if (j.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig.activeCachePath);
                        this.params = j.toString();
                    }
                } catch (JSONException | NumberFormatException ignore) {
                }
                String data;
                if (encryptRequest) {
                    data = StringDecoder.encrypt(0, this.params);
                } else {
                    data = this.params;
                }
                String encryString = StringDecoder.decode(new byte[]{}, new byte[]{}) + data;
                // reportError is true, so HttpUtil reports non-200 replies and other failures
                // itself, and only a SocketTimeoutException reaches the catch below.
                result = HttpUtil.post(url, data, true);
            } catch (SocketTimeoutException e) {
                // On timeout the request recurses on the URL from AppConfig.replaceToken, but only
                // while the current activity exists and is not finishing; it keeps recursing for
                // as long as replaceToken returns a URL.
                String replace = AppConfig.replaceToken(url);
                if (replace != null && CoreData.getInstance().getActivity() != null && !CoreData.getInstance().getActivity().isFinishing()) {
                    url = replace;
                    return doInBackground(this.params);
                }
                // Without a replacement URL, the result holds only the timeout's message.
                result = new HttpResult();
                result.errorMessage = e.getMessage();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(HttpResult response) {
        // Base handling runs first, before the dialog is dismissed and the callback fires.
        super.handlePostExecute(response);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        String post = StringDecoder.decode(new byte[]{}, new byte[]{}) + response;
        if (response.isSuccess()) {
            String s;
            if (encryptResponse) {
                // Unless setEncryptResponse(false) was called, the body is decrypted with mode 0,
                // the same mode used to encrypt requests.
                s = StringDecoder.decrypt(0, response.body);
            } else {
                s = response.body;
            }
            String prefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + s;
            if (callback != null) {
                callback.callback(s);
            }
        } else {
            if (showErrorToast) {
                ToastUtil.toast(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (callback != null) {
                HashMap<String, Object> map = new HashMap<>();
                // Failure reaches the callback as a JSON object with two keys named by
                // StringDecoder: the first holds -1, the second the error message.
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), response.errorMessage);
                callback.callback(new JSONObject(map).toString());
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Unlike onPostExecute, cancelling dismisses the dialog but keeps the reference to it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The visibility check stops a dialog shared between requests from being shown twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public void setEncryptResponse(boolean encryptResponse) {
        this.encryptResponse = encryptResponse;
    }
}
