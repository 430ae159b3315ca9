/*
 * Builds a fixed-size agreement prompt in code: a message with two tappable link phrases, above a
 * bottom row of two buttons split by a thin vertical divider. The layout is assembled in onCreate,
 * which runs when the dialog is first shown. Button taps dismiss the dialog and then report
 * onConfirm or onCancel to the listener given to the constructor. AgreementLinkSpan reports link
 * taps through the same listener field. Colors, strings, the background and the theme are all
 * looked up by name through ResourceUtils.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

public class AgreementDialog extends Dialog {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Outside taps are ignored; setCancelable is not called here, so back-press cancelling
        // keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setBackground(
            ResourceUtils.getDrawable2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );

        // The divider gets a generated id because the horizontal line and both buttons position
        // themselves relative to it. Its 38dp height sets the height of the button row.
        View v = new View(getContext());
        int id = View.generateViewId();
        v.setId(id);
        v.setBackgroundColor(
            ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            DensityUtils.dpToPx(getContext(), 0.67f),
            DensityUtils.dpToPx(getContext(), 38)
        );
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(v, layoutParams);

        View v2 = new View(getContext());
        v2.setBackgroundColor(
            ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(getContext(), 0.67f)
        );
        // Placing this full-width line directly above the bottom-aligned divider draws it along
        // the top edge of the button row.
        layoutParams.addRule(RelativeLayout.ABOVE, id);
        relativeLayout.addView(v2, layoutParams);

        TextView textView = new TextView(getContext());
        textView.setText(
            ResourceUtils.getStringId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        textView.setTextColor(
            ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        textView.setTextSize(14);
        textView.setBackground(DensityUtils.getButtonBackground(getContext()));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is notified, so a listener that
                // throws still leaves it closed.
                dismiss();
                listener.onConfirm();
            }
        });
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning to the divider's top and to the parent bottom gives this button the divider's
        // 38dp height. START_OF puts it on the start side of the divider.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, id);
        layoutParams.addRule(RelativeLayout.START_OF, id);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(textView, layoutParams);

        textView = new TextView(getContext());
        textView.setText(
            ResourceUtils.getStringId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        textView.setTextColor(
            ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        textView.setTextSize(14);
        textView.setBackground(DensityUtils.getButtonBackground(getContext()));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Mirrors the first button on the end side of the divider.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, id);
        layoutParams.addRule(RelativeLayout.END_OF, id);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(textView, layoutParams);

        textView = new TextView(getContext());
        // The full text and each link phrase are separate string resources. Each phrase is found
        // with indexOf, so it must occur verbatim in the full text; otherwise the start is -1 and
        // setSpan throws. Only the first occurrence gets a span.
        String fullText = textView.getResources().getString(
            ResourceUtils.getStringId(textView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        SpannableString spannableString = new SpannableString(fullText);
        String linkText = textView.getResources().getString(
            ResourceUtils.getStringId(textView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        int startIndex = fullText.indexOf(linkText);
        int endIndex = startIndex + linkText.length();
        // Example: if the phrase starts at index 5 and has length 6, the span covers 5 to 11.
        spannableString.setSpan(new AgreementLinkSpan(this), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkText = textView.getResources().getString(
            ResourceUtils.getStringId(textView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        startIndex = fullText.indexOf(linkText);
        endIndex = startIndex + linkText.length();
        spannableString.setSpan(new LinkSpan(this), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links draw but do
        // nothing. The transparent highlight hides the press tint.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setTextSize(16);

        textView.setTextColor(
            ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
        );
        textView.setGravity(Gravity.CENTER);
        // The 96dp text area, the 38dp button row and the 0.67dp line add up to about 134.7dp,
        // which fits the 136dp window height set below.
        relativeLayout.addView(textView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 96)));
        setContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getWindow() != null) {
            getWindow().setLayout(DensityUtils.dpToPx(getContext(), 292), DensityUtils.dpToPx(getContext(), 136));
        }
    }

    public AgreementDialog(Context context, AgreementListener listener) {
        // The theme is resolved by name before the superclass constructor, which applies it.
        super(context, ResourceUtils.getStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.listener = listener;
    }

    /**
     * AgreementLinkSpan reads this field directly. It is not null-checked, so the listener must be
     * non-null before any tap.
     */
    final AgreementListener listener;

    public interface AgreementListener {
        void onCancel();

        void onConfirm();

        /**
         * index tells which link was tapped; AgreementLinkSpan passes 0.
         */
        void onLinkClick(int index);
    }
}
