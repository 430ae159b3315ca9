/*
 * Runnable that dismisses the Dialog it holds when run, so a dismissal can be posted to run later.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;

final class DialogDismissRunnable implements Runnable {
    final Dialog dialog;
    DialogDismissRunnable(Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
