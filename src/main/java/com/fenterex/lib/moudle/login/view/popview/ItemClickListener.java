/*
 * Handles a tap on a row of the account popup's list. It closes the popup window if there is one.
 * It then passes the account, password and login time stored at the tapped position of the owner's
 * account list to the selection callback.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.view.View;
import android.widget.AdapterView;

import com.decoder.StringDecoder;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final AccountPopup owner;
    final AccountPopup.AccountSelectListener callback;

    ItemClickListener(AccountPopup owner, AccountPopup.AccountSelectListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The window may be null, so dismissal is skipped in that case, but the callback still
        // fires.
        if (this.owner.popupWindow != null) {
            this.owner.popupWindow.dismiss();
        }
        String account2 = StringDecoder.decode(new byte[0], new byte[0]) + this.owner.accounts.get(i).getAccount();
        String password2 = StringDecoder.decode(new byte[0], new byte[0]) + this.owner.accounts.get(i).getPassword();
        // The tapped position is used directly as an index into the owner's accounts list, so it
        // must lie within that list's range.
        this.callback.onAccountSelected(this.owner.accounts.get(i).getAccount(), this.owner.accounts.get(i).getPassword(), this.owner.accounts.get(i).getLoginTime());
    }
}
