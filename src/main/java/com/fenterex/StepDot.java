/*
 * Draws a step dot as two stacked circles of the same size. An inactive-colored circle sits
 * underneath, and an active-colored one on top shows by its scale whether the step is reached.
 * collapse and expand animate the top circle to scale 0 or 1 and then run the given action, which
 * StepIndicator uses to chain the step animations.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.decoder.StringDecoder;

@SuppressLint("ViewConstructor")
final class StepDot extends RelativeLayout {
    private final View dot;

    StepDot(Context context, boolean reached, int activeColor, int inactiveColor, int dotSize) {
        super(context);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        View inactive = createDotView(inactiveColor, dotSize);
        addView(inactive);

        dot = createDotView(activeColor, dotSize);
        // For an unreached step, the active circle is scaled to zero, so only the inactive circle
        // shows.
        if (!reached) {
            dot.setScaleX(0);
            dot.setScaleY(0);
        }

        addView(dot);

        setTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
        dot.setTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private View createDotView(int color, int dotSize) {
        View view = new View(getContext());

        // dotSize is a radius in pixels, so the circle's width and height are twice it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize * 2, dotSize * 2);

        view.setLayoutParams(lp);

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(color);
        view.setBackground(bg);
        return view;
    }

    /**
     * No duration is set, so the animator's default applies, unlike the 500 ms used by StepLine.
     */
    void collapse(Runnable endAction) {
        dot.animate()
                .scaleX(0)
                .scaleY(0)
                .withEndAction(endAction);
    }

    void expand(Runnable endAction) {
        dot.animate()
                .scaleX(1)
                .scaleY(1)
                .withEndAction(endAction);
    }
}
