package com.fenterex.lib.views.weidgets;

/**
 * Forwards web-view events to a WebPopupDialog: a page title goes into the dialog's title view, a
 * close request dismisses the dialog, and visibility and home events are ignored.
 */
class DownloadProgressCallback implements ProgressWebView.ViewVisibilityCallback {
    final WebPopupDialog dialog;

    DownloadProgressCallback(WebPopupDialog dialog) {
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
    public void getWebTitle(String title) {
        dialog.titleView.setText(title);
    }

    @Override
    public void closeWeb() {
        dialog.dismiss();
    }
}
