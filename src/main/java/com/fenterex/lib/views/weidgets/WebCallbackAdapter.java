package com.fenterex.lib.views.weidgets;

import android.app.Dialog;

class WebCallbackAdapter implements ProgressWebView.ViewVisibilityListener {
    final PrivacyLinkSpan span;
    WebCallbackAdapter(PrivacyLinkSpan privacyLinkSpan) {
        this.span = privacyLinkSpan;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onUrl(String url) {

    }

    @Override
    public void onClose() {
        ((Dialog) (Object) span).dismiss();
    }
}
