/*
 * Click listener that runs an optional wrapped listener first and then dismisses the stored
 * dialog, so the wrapped action happens before the dialog closes.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final Object dialog;
    final View.OnClickListener listener;

    DismissClickListener(WebPopupDialog dialog) {
        this.dialog = dialog;
        this.listener = null;
    }

    DismissClickListener(RateDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The WebPopupDialog constructor leaves the listener null, so that path only dismisses.
        if (this.listener != null) {
            this.listener.onClick(v);
        }
        ((Dialog) dialog).dismiss();
    }
}
