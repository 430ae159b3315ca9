package com.fenterex.lib.views.weidgets;

class WebCallbackAdapter implements ProgressWebView.ViewVisibilityCallback {
    final WebDialog2 span;
    WebCallbackAdapter(WebDialog2 privacyLinkSpan) {
        this.span = privacyLinkSpan;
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
        span.dismiss();
    }
}
