package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DialogDismissListener dialog;

    DismissClickListener(DialogDismissListener dialogDismissListener) {
        this.dialog = dialogDismissListener;
    }

    @Override
    public void onClick(View v) {
        ((Dialog) (Object) dialog).dismiss();
    }
}
