package com.fenterex.lib.moudle.login.view.popview;

import android.widget.CheckBox;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AccountPopup owner;
    final CheckBox checkBox;

    PopupDismissListener(AccountPopup owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss() {
        if (this.checkBox != null) {
            this.checkBox.setChecked(false);
        }
    }
}
