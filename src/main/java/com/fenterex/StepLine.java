/*
 * Draws the connector between two dots as an inactive-colored bar with an active-colored bar on
 * top, whose horizontal scale shows progress. collapse and expand animate the top bar's scaleX to
 * 0 or 1 over 500 ms and then run the given action. StepIndicator chains these with the dot
 * animations.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.decoder.StringDecoder;

@SuppressLint("ViewConstructor")
final class StepLine extends FrameLayout {
    private final View fill;

    StepLine(Context context, boolean reached, @ColorInt int activeColor, @ColorInt int inactiveColor, int lineHeight, int margin) {
        super(context);

        // Zero width with weight 1 gives each line an equal share of the dot row's leftover width,
        // and the margin keeps it off the dots on both sides.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, lineHeight, 1.0f);
        lp.setMargins(margin, 0, margin, 0);
        setLayoutParams(lp);

        // Both bars get FrameLayout's default match-parent size, so each covers the whole line.
        View inactive = createFillView(inactiveColor);
        addView(inactive);

        fill = createFillView(activeColor);
        // With the pivot at the left edge, the fill grows from and shrinks toward the left dot
        // rather than the center.
        fill.setPivotX(0f);
        if (!reached)
            fill.setScaleX(0f);

        addView(fill);

        setTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
        fill.setTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @SuppressLint("NewApi")
    private View createFillView(int color) {
        View view = new View(getContext());

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(color);
        view.setBackground(bg);

        return view;
    }

    void collapse(Runnable endAction) {
        fill.animate()
                .scaleX(0f)
                .setDuration(500)
                .withEndAction(endAction);
    }

    void expand(Runnable endAction) {
        fill.animate()
                .scaleX(1f)
                .setDuration(500)
                .withEndAction(endAction);
    }
}
