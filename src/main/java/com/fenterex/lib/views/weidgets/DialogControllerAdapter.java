package com.fenterex.lib.views.weidgets;

import android.app.Dialog;

import com.fenterex.lib.utils.EnvironmentUtils;

class DialogControllerAdapter implements EnvironmentUtils.DialogController {
    final PrivacyLinkSpan span;

    DialogControllerAdapter(PrivacyLinkSpan privacyLinkSpan) {
        this.span = privacyLinkSpan;
    }

    @Override
    public void dismiss() {
        ((Dialog) (Object) span).dismiss();
    }

    @Override
    public void show() {
        ((Dialog) (Object) span).show();
    }

    @Override
    public void setCancelable2(int cancelable) {
        ((Dialog) (Object) span).setCancelable(cancelable != 1);
    }
}
