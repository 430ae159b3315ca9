/*
 * Marks the first link phrase in AgreementDialog's text: a tap forwards index 0 to the dialog's
 * listener, and the phrase draws in a named color with a transparent background.
 */
package com.fenterex.lib.views.weidgets;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

class AgreementLinkSpan extends ClickableSpan {
    final AgreementDialog dialog;

    AgreementLinkSpan(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        dialog
            .listener
            .onLinkClick(0);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(
            ResourceUtils.getColor2(dialog.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        ds.bgColor = Color.TRANSPARENT;
    }
}
