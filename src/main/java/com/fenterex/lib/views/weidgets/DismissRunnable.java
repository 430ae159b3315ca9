/*
 * Runnable that dismisses its WebDialog when run; WebDialog.create posts it to the dialog's
 * content view.
 */
package com.fenterex.lib.views.weidgets;

final class DismissRunnable implements Runnable {
    final WebDialog dialog;
    DismissRunnable(WebDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
