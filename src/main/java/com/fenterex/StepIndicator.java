/*
 * Shows step progress as a row of dots joined by lines above a row of text labels, one dot and
 * label per constructor label. The rows are built from currentStep, so setCurrentStep is only
 * allowed before the build. next and previous move one step through chained end actions: for next,
 * line then dot then FinishRunnable; for previous, dot then line. The animating flag is set at the
 * start of a chain and cleared by its last action. currentStep changes only when the chain
 * completes.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class StepIndicator extends LinearLayout {
    @ColorInt
    private final int inactiveColor;
    @ColorInt
    final int activeColor;
    private final String[] labels;
    /**
     * Equals labels.length; buildLayout needs at least two.
     */
    int stepCount;
    /**
     * Filled by buildLayout: entry i holds dot i, label i and the line to dot i+1, which is null
     * for the last step. The list stays null until the build, and setCurrentStep checks that.
     */
    List<Step> steps;
    /**
     * Index of the last reached step; FinishRunnable increments it.
     */
    int currentStep = 0;
    /**
     * True while a next or previous chain runs; calls made in the meantime return without effect.
     */
    boolean animating;

    /**
     * Dot radius and line thickness in dp, converted with dpToPx when the rows are built.
     */
    int dotSize = 3;
    int lineHeight = 1;
    private LinearLayout dotRow;
    private LinearLayout labelRow;

    public StepIndicator(Context context, String... labels) {
        super(context);

        this.stepCount = labels.length;
        this.labels = labels;

        inactiveColor = ResourceUtils.getColor2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        activeColor = ResourceUtils.getColor2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The rows are built once, after the first layout pass.
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the build runs once; if it stayed, each later
                // layout pass would append another pair of rows.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                buildLayout(StepIndicator.this);
            }
        });
    }

    static void buildLayout(StepIndicator stepIndicator) {
        stepIndicator.setOrientation(LinearLayout.VERTICAL);

        stepIndicator.dotRow = new LinearLayout(stepIndicator.getContext());
        stepIndicator.dotRow.setOrientation(LinearLayout.HORIZONTAL);
        stepIndicator.dotRow.setGravity(Gravity.CENTER_VERTICAL);
        stepIndicator.addView(stepIndicator.dotRow);

        stepIndicator.labelRow = new LinearLayout(stepIndicator.getContext());
        stepIndicator.labelRow.setOrientation(LinearLayout.HORIZONTAL);
        stepIndicator.labelRow.setPadding(0, stepIndicator.dpToPx(stepIndicator.getContext(), 4), 0, 0);
        stepIndicator.addView(stepIndicator.labelRow);

        // Both rows have already been added by the time fewer than two labels throw here.
        if (stepIndicator.stepCount < 2) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            stepIndicator.steps = new ArrayList<>(stepIndicator.stepCount - 1);
            for (int i = 0; i < stepIndicator.stepCount; ++i) {
                // Dots and labels up to and including currentStep start active.
                boolean reached = i <= stepIndicator.currentStep;

                TextView textView = new TextView(stepIndicator.getContext());
                textView.setTextSize(10f);
                textView.setText(stepIndicator.labels[i]);
                textView.setTextColor(reached ? stepIndicator.activeColor : stepIndicator.inactiveColor);
                stepIndicator.labelRow.addView(textView);

                // A zero-size spacer with weight 1 between each pair of labels shares the free
                // width equally, pushing the first and last labels to the edges.
                if (i != stepIndicator.labels.length - 1) {
                    View spacer = new View(stepIndicator.getContext());
                    stepIndicator.labelRow.addView(spacer, new LayoutParams(0, 0, 1.0f));
                }

                StepDot dot = new StepDot(stepIndicator.getContext(), reached, stepIndicator.activeColor, stepIndicator.inactiveColor, stepIndicator.dpToPx(stepIndicator.getContext(), stepIndicator.dotSize));
                stepIndicator.dotRow.addView(dot);

                // The first dot is shifted so its center lines up with its label's center: the
                // label is measured unconstrained, and the dot is 2 × dotSize px wide. For
                // example, a 40 px label with a 6 px dotSize gives leftMargin 20 − 6 = 14, so the
                // dot spans 14 to 26 and is centered at 20.
                if (i == 0) {
                    int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    textView.measure(spec, spec);
                    int labelWidth = textView.getMeasuredWidth();

                    ((LayoutParams) dot.getLayoutParams()).leftMargin = (labelWidth / 2 - stepIndicator.dpToPx(stepIndicator.getContext(), stepIndicator.dotSize));
                } else if (i == stepIndicator.stepCount - 1) {
                    // The last dot gets the same offset as a right margin, aligning it with the
                    // end label.
                    int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    textView.measure(spec, spec);
                    int labelWidth = textView.getMeasuredWidth();

                    ((LayoutParams) dot.getLayoutParams()).rightMargin = (labelWidth / 2 - stepIndicator.dpToPx(stepIndicator.getContext(), stepIndicator.dotSize));
                }

                // The last step has no following line, so its entry holds null and the loop ends
                // before adding one.
                if (i == stepIndicator.stepCount - 1) {
                    stepIndicator.steps.add(new Step(null, dot, textView));
                    break;
                }

                reached = i < stepIndicator.currentStep;

                // Lines keep a 2 dp gap on each side, next to the dots.
                StepLine line = new StepLine(stepIndicator.getContext(), reached, stepIndicator.activeColor, stepIndicator.inactiveColor, stepIndicator.dpToPx(stepIndicator.getContext(), stepIndicator.lineHeight), stepIndicator.dpToPx(stepIndicator.getContext(), 2));
                stepIndicator.dotRow.addView(line);

                stepIndicator.steps.add(new Step(line, dot, textView));
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    private int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return (int) ((float) dp * r.getDisplayMetrics().density + 0.5f);
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * Only allowed before buildLayout runs, because the built dots, lines and label colors are not
     * redrawn from a later value.
     */
    public void setCurrentStep(int currentStep) {
        if (steps != null)
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.currentStep = currentStep;
    }

    /**
     * Throws at the last step. Otherwise it fills line currentStep, then dot currentStep+1 and its
     * label, and currentStep is incremented only when that chain ends.
     */
    public void next() {
        if (animating)
            return;
        if (currentStep == stepCount - 1)
            throw new IndexOutOfBoundsException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        animating = true;

        final StepLine line = steps.get(currentStep).line;
        final StepDot dot = steps.get(currentStep + 1).dot;
        final TextView label = steps.get(currentStep + 1).label;

        line.expand(new AdvanceRunnable(this, dot, label));
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Reverse of next: it hides dot currentStep and greys its label, then empties the line before
     * it, and only then decrements currentStep and clears animating.
     */
    public void previous() {
        if (animating)
            return;
        if (currentStep == 0) {
            throw new IndexOutOfBoundsException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        animating = true;

        final StepDot dot = steps.get(currentStep).dot;
        final StepLine line = steps.get(currentStep - 1).line;
        final TextView label = steps.get(currentStep).label;

        dot.collapse(new Runnable() {
            @Override
            public void run() {
                label.setTextColor(inactiveColor);
                line.collapse(new Runnable() {
                    @Override
                    public void run() {
                        currentStep--;
                        animating = false;
                    }
                });
            }
        });
    }

    private static class Step {
        private final StepLine line;
        private final StepDot dot;
        private final TextView label;

        public Step(StepLine line, StepDot dot, TextView label) {
            this.line = line;
            this.dot = dot;
            this.label = label;
        }
    }
}
