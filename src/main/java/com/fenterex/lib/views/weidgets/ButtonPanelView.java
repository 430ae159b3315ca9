/*
 * Builds a fixed-width card centred in a full-screen frame, with a title, a clickable message box
 * and an optional action button stacked in a vertical LinearLayout. The constructor runs
 * initViews, which creates the container, title and message, so setTitle and setMessage can be
 * called right after construction. setActionListener creates the action button when it is first
 * needed and adds it after the message. Each setter returns this so calls can be chained.
 */
package com.fenterex.lib.views.weidgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.ResourceUtils;

public class ButtonPanelView extends FrameLayout {
    private TextView titleView;
    private LinearLayout container;
    private TextView messageView;
    /**
     * Null until setActionListener gets a non-null listener, and set back to null when the
     * listener is cleared.
     */
    private TextView extraButton;

    public ButtonPanelView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The panel fills its parent, while the card inside it has a fixed width and is centred.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = new LinearLayout(this.getContext());
        container.setBackgroundResource(ResourceUtils.getDrawableId(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels; at a density of 2.0 this gives 24 px of padding on each side.
        int padding = DensityUtils.dpToPx(this.getContext(), 12.0F);
        container.setPadding(padding, padding, padding, padding);
        container.setMinimumHeight(DensityUtils.dpToPx(this.getContext(), 180.0F));
        // The card is 280 dp wide and wraps its content in height, while the 180 dp minimum height
        // stops short content from shrinking it further.
        addView(container, new FrameLayout.LayoutParams(DensityUtils.dpToPx(this.getContext(), 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // title
        titleView = new TextView(this.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ResourceUtils.getColor2(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // With a 6 px radius the white shadow is drawn 3 px right and 3 px down, half the radius
        // on each axis.
        int shadowRadius = DensityUtils.dpToPx(this.getContext(), 6.0F);
        titleView.setShadowLayer(shadowRadius, shadowRadius / 2.0f, shadowRadius / 2.0f, Color.WHITE);
        container.addView(titleView);
        // message
        messageView = new TextView(this.getContext());
        messageView.setIncludeFontPadding(false);
        messageView.setTextColor(ResourceUtils.getColor2(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        messageView.setBackground(DensityUtils.getButtonBackground(this.getContext()));
        LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding1 = DensityUtils.dpToPx(this.getContext(), 12.0F);
        // The top margin places the message box 12 dp below the title, the same as its inner
        // padding.
        messageLayoutParams.topMargin = (padding1);
        messageView.setPadding(padding1, padding1, padding1, padding1);
        container.addView(messageView, messageLayoutParams);
    }

    public ButtonPanelView setActionListener(OnClickListener listener) {
        if (listener != null) {
            // The button is built only once, so repeated calls never add a second view to the
            // container; later calls only replace the listener.
            if (extraButton == null) {
                extraButton = new TextView(this.getContext());
                extraButton.setIncludeFontPadding(false);
                extraButton.setText(ResourceUtils.getStringId(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                extraButton.setTextColor(ResourceUtils.getColor2(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                extraButton.setBackground(DensityUtils.getButtonBackground(this.getContext()));
                int padding = DensityUtils.dpToPx(this.getContext(), 12.0F);
                extraButton.setPadding(padding, padding, padding, padding);
                // Added after the message box, so it appears below it.
                container.addView(extraButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            extraButton.setOnClickListener(listener);
        } else {
            // A null listener removes the button and drops the reference, so a later non-null
            // listener builds a new one.
            if (extraButton != null && extraButton.getParent() != null)
                container.removeView(extraButton);
            extraButton = null;
        }
        return this;
    }

    public ButtonPanelView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ButtonPanelView setMessage(String msg, OnClickListener listener) {
        messageView.setText(msg);
        // Replaces any earlier listener on the message box, and a null listener is passed straight
        // through.
        messageView.setOnClickListener(listener);
        return this;
    }
}
