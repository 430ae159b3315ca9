/*
 * Starts HTTP requests that share one optional loading dialog, created only when showDialog is set
 * and a context is given. sendRequest hands off to DialogRequestTask with a method string from
 * StringDecoder. postRequest builds an HttpAsyncTask with a null body, sets its decryption and
 * error-toast switches, and starts it.
 */
package com.fenterex.lib.http;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;

import com.fenterex.lib.views.weidgets.LoadingDialog2;
import com.decoder.StringDecoder;

public class HttpRequester {
    private Dialog dialog;

    public HttpRequester(Context context, boolean showDialog, boolean cancelable) {
        if (showDialog && context != null) {
            dialog = new LoadingDialog2(context);
            dialog.setCancelable(cancelable);
        }
    }

    public void sendRequest(int resultMode, String url, String param, @Nullable Callback callback) {
        DialogRequestTask.start(StringDecoder.decode(new byte[]{}, new byte[]{}), resultMode, url, param, dialog, callback);
    }

    public void postRequest(String url, @Nullable Callback callback, boolean encryptResponse, boolean showErrorToast) {
        HttpAsyncTask task = new HttpAsyncTask(StringDecoder.decode(new byte[]{}, new byte[]{}), url, null, callback, dialog);
        // Both switches are read later in onPostExecute, so they are set before startTask.
        task.setEncryptResponse(encryptResponse);
        task.setShowErrorToast(showErrorToast);
        task.startTask();

    }
}
