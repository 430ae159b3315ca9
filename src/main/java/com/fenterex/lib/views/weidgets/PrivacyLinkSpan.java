/*
 * Clickable link in PrivacyPolicyDialog text that passes its own URL, with a null title, to
 * PrivacyPolicyDialog.showPage.
 */
package com.fenterex.lib.views.weidgets;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyLinkSpan extends ClickableSpan {
    final PrivacyPolicyDialog dialog;
    final String url;

    PrivacyLinkSpan(PrivacyPolicyDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        PrivacyPolicyDialog.showPage(dialog, null, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Calling super keeps the default link color; only the underline is removed.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
