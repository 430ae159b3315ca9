/*
 * ProgressWebView callback for WebPageDialog that acts only on closeWeb, which dismisses the
 * dialog; the title, home and visibility callbacks do nothing.
 */
package com.fenterex.lib.views.weidgets;

class WebViewCallback implements ProgressWebView.ViewVisibilityCallback {
    final WebPageDialog dialog;

    WebViewCallback(WebPageDialog webPageDialog) {
        this.dialog = webPageDialog;
    }

    @Override
    public void getWebTitle(String title) {
    }

    @Override
    public void closeWeb() {
        dialog.dismiss();
    }

    @Override
    public void backToHome() {
    }

    @Override
    public void setVisible() {
    }

    @Override
    public void setGone() {
    }
}
