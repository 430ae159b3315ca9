/*
 * Clickable span for an AgreementDialog that passes every click to the dialog's listener as
 * onLinkClick(1). It draws the link text in a colour looked up from resources, over a transparent
 * background.
 */
package com.fenterex.lib.views.weidgets;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.decoder.StringDecoder;
import com.fenterex.lib.utils.ResourceUtils;

class LinkSpan extends ClickableSpan {
    final AgreementDialog dialog;

    LinkSpan(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        this.dialog.listener.onLinkClick(1);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ResourceUtils.getColor2(this.dialog.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // A transparent bgColor means no highlight is painted behind the link text.
        ds.bgColor = Color.TRANSPARENT;
    }
}
