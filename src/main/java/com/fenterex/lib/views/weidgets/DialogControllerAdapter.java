package com.fenterex.lib.views.weidgets;

import com.fenterex.lib.utils.JsBridge;

class DialogControllerAdapter implements JsBridge.DialogControl {
    final WebDialog2 span;

    DialogControllerAdapter(WebDialog2 privacyLinkSpan) {
        this.span = privacyLinkSpan;
    }

    @Override
    public void dismiss() {
        span.dismiss();
    }

    @Override
    public void show() {
        span.show();
    }

    @Override
    public void setCancelable(int cancelable) {
        span.setCancelable(cancelable != 1);
    }
}
