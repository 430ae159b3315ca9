/*
 * Last stage of a forward step: after the dot grows, it colors the label active, advances
 * currentStep and clears animating so that next or previous may run again.
 */
package com.fenterex;

class FinishRunnable implements Runnable {
    final AdvanceRunnable advance;

    FinishRunnable(AdvanceRunnable advanceRunnable) {
        this.advance = advanceRunnable;
    }

    @Override
    public void run() {
        this.advance.label.setTextColor(this.advance.stepIndicator.activeColor);
        ++this.advance.stepIndicator.currentStep;
        this.advance.stepIndicator.animating = false;
    }
}
