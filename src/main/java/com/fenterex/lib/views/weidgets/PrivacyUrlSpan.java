/*
 * Clickable span that passes the span's title and AppConfig.propertyValueA as the URL to
 * PrivacyPolicyDialog.showPage.
 */
package com.fenterex.lib.views.weidgets;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenterex.AppConfig;

class PrivacyUrlSpan extends ClickableSpan {
    final PrivacyPolicyDialog dialog;
    final String title;

    PrivacyUrlSpan(PrivacyPolicyDialog dialog, String title) {
        this.dialog = dialog;
        this.title = title;
    }

    @Override
    public void onClick(@NonNull View widget) {
        PrivacyPolicyDialog.showPage(dialog, title, AppConfig.propertyValueA);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Keeps the default link color from super while turning the underline off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
