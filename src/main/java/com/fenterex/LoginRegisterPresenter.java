/*
 * Presenter for the register side of a LoginRegisterActivity. sendRequest checks a value's prefix,
 * posts it to AppConfig.requestUrl and hands the reply to the caller's Callback. submitAccount
 * sends the number and code through LoginManager and toasts any failure. The remaining methods
 * switch pages or show a lazily built web dialog or tip dialog.
 */
package com.fenterex;

import com.decoder.StringDecoder;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.http.HttpManager;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.WebDialog2;
import com.fenterex.lib.views.weidgets.WebViewDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRegisterPresenter {
    private final LoginRegisterActivity activity;
    private WebDialog2 tipDialog;
    private WebViewDialog loadingDialog;

    public LoginRegisterPresenter(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    public void sendRequest(String value, Callback callback) {
        // A value without the required prefix gets only a toast and no request is sent. A null
        // value throws here, before the try block.
        if (!value.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ToastUtil.toast(activity, ResourceUtils.getString2(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        LoginManager.getInstance();
        DeviceReporter.getInstance();
        // Exceptions here are only printed, and the caller gets no toast.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            HttpManager.getInstance().requestWithMap(activity, AppConfig.requestUrl, params, callback, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchCode() {
        String dCode = DeviceUtils.randomDigits(activity, 6);
        LoginManager.getInstance().authenticate(activity, dCode, activity);
    }

    public void switchToRegisterPage() {
        activity.showPage(5, 0);
    }

    public void switchToLoginPage() {
        activity.showPage(1, 0);
    }

    public void showProgress(int type) {
        // The dialog is built once and reused, so each call reloads the page in the same dialog.
        if (this.loadingDialog == null) {
            loadingDialog = new WebViewDialog(activity);
        }
        loadingDialog.show();
        // Type 0 selects primaryWebUrl. Any other value, such as 1 or -1, selects secondaryWebUrl.
        String url = type == 0 ? AppConfig.primaryWebUrl : AppConfig.secondaryWebUrl;
        loadingDialog.loadUrl(url);
    }

    public void submitAccount(String number, String code) {
        LoginManager.getInstance().submitAccount(activity, number, code, new Callback() {
            @Override
            public void callback(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing status field defaults to -1, so it counts as a failure. Only 0
                    // passes without a toast.
                    int success = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    if (success != 0) {
                        String message = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ToastUtil.mctoast(activity, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.mctoast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });

    }

    public void showTipDialog() {
        // This dialog is kept apart from loadingDialog, so the tip dialog and the web dialog are
        // separate instances.
        if (this.tipDialog == null) {
            tipDialog = new WebDialog2(activity);
        }
        tipDialog.show();
    }

}
