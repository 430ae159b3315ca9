/*
 * Drives the login popup of a LoginRegisterActivity: authentication goes through LoginManager,
 * page switches go through the activity's showPage, and account choice goes through an
 * AccountPopup. One lazily built WebDialog2 serves both dialog methods.
 */
package com.fenterex;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.decoder.StringDecoder;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.moudle.login.view.popview.AccountPopup;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.WebDialog2;

public class LoginPopPresenter {
    private final LoginRegisterActivity activity;
    private WebDialog2 dialog;
    private AccountPopup popView;

    public LoginPopPresenter(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    public void sendCodeToPhone() {
        // The generated code and the activity, passed twice, go to LoginManager.authenticate, and
        // the result is not seen here.
        String dCode = DeviceUtils.randomDigits(activity, 6);
        LoginManager.getInstance().authenticate(activity, dCode, activity);
    }

    public void showWaitDialog() {
        if (dialog == null) {
            dialog = new WebDialog2(activity);
        }
        dialog.show();
    }

    public void showHintDialog() {
        if (dialog == null) {
            dialog = new WebDialog2(activity);
        }
        dialog.show();
    }

    public void switchToLoginPage() {
        activity.showPage(1, 0);
    }

    public void showPopup(View verify, CheckBox checkBox, AccountPopup.AccountSelectListener listener) {
        // Each call builds a new popup, which replaces the previous reference.
        popView = new AccountPopup(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        popView.showAccountPopup(verify, checkBox, 120, listener);
    }

    public void submitCredentials(String name, String auth) {
        // TextUtils.isEmpty treats null as empty. The name is checked first, so when both fields
        // are blank only the name toast appears and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        } else if (TextUtils.isEmpty(auth)) {
            ToastUtil.toast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // This line is reached only when both fields are non-empty.
        LoginManager.getInstance().authenticateWithCredentials(activity, name, auth, activity);
    }

    public void switchToForgotPage() {
        activity.showPage(4, 0);
    }
}
