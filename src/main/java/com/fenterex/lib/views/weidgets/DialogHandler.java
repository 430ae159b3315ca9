/*
 * Handler on the given Looper that turns message codes into actions on a PrivacyPolicyDialog2.
 * Codes 1 and 2 both disable the status bar's action label and dismiss the dialog. Code 1 then
 * either opens the bind-info screen or asks LoginManager to check login state, depending on three
 * SdkSession flags, while code 2 shows an error. Code 3 starts a login with the dialog's account
 * and password, and any other code is ignored.
 */
package com.fenterex.lib.views.weidgets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenterex.DensityUtils;
import com.fenterex.LoginManager;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;

class DialogHandler extends Handler {

    final PrivacyPolicyDialog2 dialog;

    DialogHandler(PrivacyPolicyDialog2 dialog, Looper loop) {
        super(loop);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                // The status bar can be null, so the label is disabled only when the bar exists;
                // the dismiss still runs either way.
                if (dialog.getStatusBar() != null) {
                    dialog.getStatusBar().actionLabel.setEnabled(false);
                }
                dialog.dismiss();
                // If any one of the three session flags is set, LSBindInfoActivity is opened with
                // the argument true; the login-state check runs only when all three are false.
                if (SdkSession.timeoutSet || SdkSession.adEnabled || SdkSession.loginPending) {
                    dialog.getContext().startActivity(LSBindInfoActivity.newIntent(dialog.getContext(), true));
                } else {
                    LoginManager.getInstance().checkLoginState();
                }
                break;
            }
            case 2: {
                if (dialog.getStatusBar() != null) {
                    dialog.getStatusBar().actionLabel.setEnabled(false);
                }
                dialog.dismiss();
                DensityUtils.showError(dialog.getContext(), 1);
                break;
            }
            case 3: {
                PrivacyPolicyDialog2.startLogin(dialog, dialog.getContext(), dialog.getAccount(), dialog.getPassword());
                break;
            }
        }
    }
}
