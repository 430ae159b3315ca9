/*
 * Button listener for a MessageDialog that closes the dialog it was clicked in.
 */
package com.fenterex.lib.views.weidgets;

final class DialogDismissListener implements MessageDialog.ButtonListener {

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
