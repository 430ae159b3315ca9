package com.fenterex.lib.views.weidgets;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenterex.AppConfig;

class PrivacyUrlSpan extends ClickableSpan {
    final PrivacyPolicyDialog dialog;
    final String url;

    PrivacyUrlSpan(PrivacyPolicyDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        PrivacyPolicyDialog.showPage(dialog, url, AppConfig.propertyValueA);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
