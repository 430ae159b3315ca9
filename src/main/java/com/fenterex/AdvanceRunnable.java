/*
 * Second stage of a forward step: once a line has filled, it grows the next dot and hands the
 * indicator and label on to FinishRunnable.
 */
package com.fenterex;

import android.widget.TextView;

class AdvanceRunnable implements Runnable {
    final StepIndicator stepIndicator;

    final StepDot dot;

    final TextView label;

    AdvanceRunnable(StepIndicator stepIndicator, StepDot dot, TextView label) {
        this.stepIndicator = stepIndicator;
        this.dot = dot;
        this.label = label;
    }

    @Override
    public void run() {
        this.dot.expand(new FinishRunnable(this));
    }
}
