/*
 * Adapts a WebViewDialog to JsBridge.DialogControl, so bridge calls can show or dismiss it or
 * change whether it can be cancelled; the isShowing checks make repeated calls do nothing.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.lib.utils.JsBridge;

class DialogController implements JsBridge.DialogControl {
    final WebViewDialog dialog;

    DialogController(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void setCancelable(int cancelFlag) {
        // A flag of 1 makes the dialog non-cancelable, and any other value, such as 0, makes it
        // cancelable.
        dialog.setCancelable(cancelFlag != 1);
    }
}
