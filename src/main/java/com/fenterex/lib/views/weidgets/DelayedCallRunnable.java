/*
 * Runnable that, when run, has WebPageDialog2 apply its window size to the dialog it holds.
 */
package com.fenterex.lib.views.weidgets;

class DelayedCallRunnable implements Runnable {
    final WebPageDialog2 owner;

    DelayedCallRunnable(WebPageDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebPageDialog2.applyWindowSize(owner);
    }
}
