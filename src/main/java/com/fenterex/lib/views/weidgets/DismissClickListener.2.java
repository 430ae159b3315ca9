package com.fenterex.lib.views.weidgets;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RateDialog dialog;
    final View.OnClickListener listener;

    DismissClickListener(RateDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.onClick(v);
        this.dialog.dismiss();
    }
}
