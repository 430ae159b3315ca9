/*
 * Adapter that lets a JsBridge drive a WebDialog: show and dismiss pass straight through, and
 * setCancelable turns an integer flag into a boolean.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.lib.utils.JsBridge;

//对话框控制器实现
class DialogControllerImpl implements JsBridge.DialogControl {
    final WebDialog dialog;

    DialogControllerImpl(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismiss() {
        this.dialog.dismiss();
    }

    @Override
    public void show() {
        this.dialog.show();
    }

    @Override
    public void setCancelable(int op) {
        // An op of 1 makes the dialog non-cancelable; any other value, for example 0, makes it
        // cancelable.
        this.dialog.setCancelable(op != 1);
    }
}
