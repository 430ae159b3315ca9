/*
 * Visibility callback for a WebViewDialog. setGone copies the web view's current title into the
 * dialog's title view, closeWeb dismisses the dialog, and the other callbacks do nothing.
 */
package com.fenterex.lib.views.weidgets;

//webView状态监听
class WebViewCallback2 implements ProgressWebView.ViewVisibilityCallback {
    final WebViewDialog dialog;

    WebViewCallback2(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setVisible() {
    }

    @Override
    public void setGone() {
        // This reads the dialog's titleView and webView fields directly, so both must be set
        // before setGone is called.
        dialog.titleView.setText(dialog.webView.getTitle());
    }

    @Override
    public void closeWeb() {
        dialog.dismiss();
    }

    @Override
    public void backToHome() {
    }

    @Override
    public void getWebTitle(String title) {
    }
}
