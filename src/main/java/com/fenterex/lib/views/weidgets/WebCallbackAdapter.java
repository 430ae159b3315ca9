/*
 * Connects ProgressWebView's visibility callbacks to a WebDialog2. Only closeWeb acts, by
 * dismissing the dialog; the other four callbacks are empty.
 */
package com.fenterex.lib.views.weidgets;

class WebCallbackAdapter implements ProgressWebView.ViewVisibilityCallback {
    final WebDialog2 dialog;
    WebCallbackAdapter(WebDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setVisible() {

    }

    @Override
    public void setGone() {

    }

    @Override
    public void backToHome() {

    }

    @Override
    public void getWebTitle(String url) {

    }

    @Override
    public void closeWeb() {
        dialog.dismiss();
    }
}
