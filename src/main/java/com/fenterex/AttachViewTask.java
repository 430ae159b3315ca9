package com.fenterex;

import android.view.WindowManager;

import com.fenterex.lib.views.weidgets.FloatingHideView;

/**
 * Adds the float ball to the window, or updates its layout when it is already attached.
 */
class AttachViewTask implements Runnable {
    final FloatWindowManager manager;

    final FloatingHideView view;

    final WindowManager.LayoutParams layoutParams;

    AttachViewTask(FloatWindowManager manager, FloatingHideView view, WindowManager.LayoutParams layoutParams) {
        this.manager = manager;
        this.view = view;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        if (manager.windowManager == null) {
            return;
        }
        try {
            if (!FloatWindowManager.isViewAttached(view)) {
                manager.windowManager.addView(view, layoutParams);
            } else {
                manager.windowManager.updateViewLayout(view, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
