/*
 * Moves the floating window to the nearest side edge: x is 0 when the icon is on the left half,
 * otherwise the visible frame width minus the icon's measured width, and then the window layout is
 * updated.
 */
package com.fenterex.lib.views.weidgets;

class OffsetUpdateRunnable implements Runnable {
    final DraggableIconView target;

    OffsetUpdateRunnable(DraggableIconView target) {
        this.target = target;
    }

    @Override
    public void run() {
        // For example, a 1080 px frame and a 120 px icon on the right half give x = 960.
        FloatingWindow.InstanceHolder.INSTANCE.layoutParams.x = target.isOnLeftHalf() ? 0 : (target.visibleFrame.width() - target.getMeasuredWidth());
        FloatingWindow.InstanceHolder.INSTANCE.updateLayout();
    }
}
