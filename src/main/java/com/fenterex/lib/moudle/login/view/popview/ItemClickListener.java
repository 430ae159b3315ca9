package com.fenterex.lib.moudle.login.view.popview;

import android.view.View;
import android.widget.AdapterView;

import com.fenterex.UserInfo;
import com.decoder.StringDecoder;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final AccountPopup owner;
    final AccountPopup.AccountSelectListener callback;

    ItemClickListener(AccountPopup owner1, AccountPopup.AccountSelectListener callback1) {
        this.owner = owner1;
        this.callback = callback1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (this.owner.popupWindow != null) {
            this.owner.popupWindow.dismiss();
        }
        String account2 = StringDecoder.decode(new byte[0], new byte[0]) + ((UserInfo) this.owner.accounts.get(i)).getAccount();
        String password2 = StringDecoder.decode(new byte[0], new byte[0]) + ((UserInfo) this.owner.accounts.get(i)).getPassword();
        this.callback.onAccountSelected(((UserInfo) this.owner.accounts.get(i)).getAccount(), ((UserInfo) this.owner.accounts.get(i)).getPassword(), ((UserInfo) this.owner.accounts.get(i)).getLoginTime());
    }
}
