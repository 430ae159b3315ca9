/*
 * Dismisses the given WebDialog when the web view asks to close; the other visibility events do
 * nothing.
 */
package com.fenterex.lib.views.weidgets;

class WebDialogCallback implements ProgressWebView.ViewVisibilityCallback {

    final WebDialog dialog;

    WebDialogCallback(WebDialog webDialog) {
        this.dialog = webDialog;
    }

    @Override
    public void backToHome() {

    }

    @Override
    public void closeWeb() {
        dialog.dismiss();
    }

    @Override
    public void getWebTitle(String title) {

    }

    @Override
    public void setGone() {

    }

    @Override
    public void setVisible() {

    }
}
