/*
 * Forwards login-view events to the popup's selection listener. An account given directly or
 * carried in a Bundle is reported through onAccountSelected, and hiding reports dismissal and then
 * closes the popup window. These methods use the popup window without a null check, so it must
 * already exist.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.os.Bundle;

import com.fenterex.lib.core.LoginCallback;
import com.decoder.StringDecoder;

class LoginViewCallback implements LoginCallback {
    final AccountPopup owner;
    final AccountPopup.AccountSelectListener callback;

    LoginViewCallback(AccountPopup owner, AccountPopup.AccountSelectListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void setCurrentAccount(String account, String password, long loginTime) {
        this.callback.onAccountSelected(account, password, loginTime);
        // The popup is refreshed only after the listener has been told about the new account.
        this.owner.popupWindow.update();
    }

    @Override
    public void selectAccount(Bundle bundle) {
        String account2 = StringDecoder.decode(new byte[0], new byte[0]) + bundle.getString(StringDecoder.decode(new byte[0], new byte[0]));
        String password2 = StringDecoder.decode(new byte[0], new byte[0]) + bundle.getString(StringDecoder.decode(new byte[0], new byte[0]));
        // A missing Bundle key yields a null account or password, and a missing login time
        // defaults to 0.
        this.callback.onAccountSelected(bundle.getString(StringDecoder.decode(new byte[0], new byte[0])), bundle.getString(StringDecoder.decode(new byte[0], new byte[0])), bundle.getLong(StringDecoder.decode(new byte[0], new byte[0]), 0));
    }

    @Override
    public void hideSwitch() {
        // The listener hears of the dismissal before the window is actually closed.
        this.callback.onDismissed();
        this.owner.popupWindow.dismiss();
    }
}
