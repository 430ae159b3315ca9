package com.fenterex.lib.views.weidgets;

import android.app.Dialog;

class DownloadProgressCallback implements ProgressWebView.ViewVisibilityListener {
    final DialogDismissListener dialog;

    DownloadProgressCallback(DialogDismissListener dialogDismissListener) {
        this.dialog = dialogDismissListener;
    }
    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onTitleChanged(String title) {
        DialogDismissListener.getMessageView(dialog).setText(title);
    }

    @Override
    public void dismissDialog() {
        ((Dialog) (Object) dialog).dismiss();
    }
}
