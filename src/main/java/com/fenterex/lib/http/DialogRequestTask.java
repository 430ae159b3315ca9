/*
 * Runs one HTTP request on a cached background executor, optionally showing a dialog while it
 * runs, then hands a single string result to the callback on the main thread. start turns the
 * method string into 0 or 1 or reports error -1002 and stops. The constructor queues the dialog to
 * show, and run sends an asynchronous request whose JSON reply is sorted by its integer code.
 * Codes -11 and -12 make run repeat against the URL from AppConfig.replaceToken, and every other
 * outcome goes through finish, which unregisters and dismisses the dialog before calling back.
 */
package com.fenterex.lib.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fenterex.AppConfig;
import com.fenterex.lib.CoreData;
import com.fenterex.DialogManager;
import com.fenterex.BackgroundDispatcher;
import com.fenterex.lib.utils.ThreadUtils;
import com.decoder.StringDecoder;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogRequestTask implements Runnable {
    /**
     * Not final because a retry may rewrite one field inside this JSON string before the repeated
     * request.
     */
    private String params;
    @Nullable
    private Dialog dialog;
    @Nullable
    private final Callback callback;
    private final int method;
    private final int flags;
    /**
     * Replaced by the replacement URL on each -11/-12 retry.
     */
    private String requestUrl;

    /**
     * Only the two recognised method strings create a task. Any other value posts error -1002 to
     * the callback on the main thread, and no dialog is shown.
     */
    public static void start(String method, int flags, String requestUrl, String params, @Nullable Dialog dialog, @Nullable Callback callback) {
        int methodInt;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method)) {
            methodInt = 0;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method)) {
            methodInt = 1;
        } else {
            if (callback != null) {
                ThreadUtils.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(buildErrorJson(-1002, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                });
            }
            return;
        }
        ThreadUtils.getCachedExecutor().execute(new DialogRequestTask(params, dialog, methodInt, flags, requestUrl, callback));
    }

    /**
     * Private, so start is the only entry point; the dialog show is queued here, before the task
     * reaches the executor.
     */
    private DialogRequestTask(String params, @Nullable Dialog dialog, int method, int flags, String requestUrl, @Nullable Callback callback) {
        this.params = params;
        this.dialog = dialog;
        this.callback = callback;
        this.method = method;
        this.flags = flags;
        this.requestUrl = requestUrl;
        showDialog();
    }

    /**
     * Shows the dialog only if it is not already visible and its Activity is not finishing. It is
     * registered with DialogManager under the Activity's class so finish can remove the same
     * entry.
     */
    private void showDialog() {
        if (this.dialog != null && !this.dialog.isShowing() && !findActivity(this.dialog.getContext()).isFinishing()) {
            ThreadUtils.getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    DialogManager.getInstance().addDialog(findActivity(dialog.getContext()).getClass(), dialog);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Fills a format template with the code and message using Locale.CHINA. Callers here use -1002
     * for local failures and -1001 when a retry is impossible.
     */
    public static String buildErrorJson(int code, String detailMessage) {
        return String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), code, detailMessage);
    }

    @Override
    public void run() {
        // A null URL still goes through finish, so the dialog is dismissed and the callback sees
        // error -1002.
        if (requestUrl == null) {
            finish(buildErrorJson(-1002, StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        String methodName = StringDecoder.decode(new byte[]{}, new byte[]{}) + requestUrl;
        String paramStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + params;
        StringDecoder.requestAsync(method, flags, requestUrl, params, new Callback() {
            @Override
            public void callback(String result) {
                String finishResult = null;
                try {
                    JSONObject resultObject = new JSONObject(result);
                    int code = resultObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // on -11 or -12, retry against the replacement url while an activity is alive
                    if (code == -11 || code == -12) {
                        String message = resultObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                        // A null replacement, or no live current Activity, ends the request with
                        // -1001 and the server's message instead of retrying.
                        String replaceUrl = AppConfig.replaceToken(requestUrl);
                        if (replaceUrl == null || CoreData.getInstance().getActivity() == null || CoreData.getInstance().getActivity().isFinishing()) {
                            finishResult = buildErrorJson(-1001, message);
                            finish(finishResult);
                            return;
                        }
                        // If params is JSON holding one particular key, that key is overwritten
                        // with the replacement URL's scheme, a separator and its host. Parse
                        // failures leave params unchanged.
                        if (!TextUtils.isEmpty(params)) {
                            try {
                                JSONObject paramsObj = new JSONObject(params);
                                if (paramsObj.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    Uri uri = Uri.parse(replaceUrl);
                                    paramsObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uri.getScheme() + StringDecoder.decode(new byte[]{}, new byte[]{}) + uri.getHost());
                                    params = paramsObj.toString();
                                }
                            } catch (JSONException | NullPointerException e) {

                            }
                        }
                        requestUrl = replaceUrl;
                        // Re-enters run on the reply's thread with the new URL and params. Nothing
                        // caps the repeats while the server keeps answering -11/-12 and
                        // replaceToken keeps returning a URL.
                        run();
                    } else if (code == 200) {
                        // A missing field throws JSONException, which turns the success into error
                        // -1002.
                        finishResult = resultObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        finish(finishResult);
                    } else {
                        resultObject.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        finishResult = resultObject.toString();
                        finish(finishResult);
                    }
                } catch (JSONException e) {
                    finishResult = buildErrorJson(-1002, e.getMessage());
                    finish(finishResult);
                    BackgroundDispatcher.getInstance().sendData(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), requestUrl, Log.getStackTraceString(e));
                } finally {
                    String resultLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + finishResult;
                }
            }
        });
    }

    /**
     * Walks the getBaseContext chain of ContextWrapper layers until it reaches an Activity. It
     * returns null for a null context or when no Activity is found.
     */
    public Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            while (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                if (context instanceof Activity) {
                    return (Activity) context;
                }
            }
            return null;
        }
    }

    /**
     * Posted to the main thread because it touches the dialog and the caller's UI. The dialog is
     * dismissed only when its Activity is not finishing, but the field is cleared either way.
     */
    public void finish(final String result) {
        ThreadUtils.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        Activity activity = findActivity(dialog.getContext());
                        if (!activity.isFinishing()) {
                            DialogManager.getInstance().removeDialog(activity.getClass(), dialog);
                            dialog.dismiss();
                        }
                    }
                    dialog = null;
                }
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
    }
}
