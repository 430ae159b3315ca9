/*
 * Lets the JsBridge drive a WebDialog2 by forwarding dismiss, show and cancelable changes to it.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.lib.utils.JsBridge;

class DialogControllerAdapter implements JsBridge.DialogControl {
    final WebDialog2 dialog;

    DialogControllerAdapter(WebDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void setCancelable(int cancelable) {
        // A value of 1 makes the dialog non-cancelable; any other integer makes it cancelable.
        dialog.setCancelable(cancelable != 1);
    }
}
