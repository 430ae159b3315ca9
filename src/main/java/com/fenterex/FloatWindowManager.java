/*
 * Keeps one floating view over the current activity through that activity's WindowManager, shared
 * by all callers through getInstance. show builds the FloatingHideView and its layout parameters
 * once and posts an AttachViewTask to a main-thread handler; later calls to show reuse the same
 * view and post it again. The windowManager, floatView and layoutParams fields stay set until
 * dismiss removes the view and clears them, so hide, makeVisible, restoreFull and updateLayout act
 * on nothing until show runs again.
 */
package com.fenterex;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fenterex.lib.views.weidgets.FloatingHideView;
import com.decoder.StringDecoder;

public class FloatWindowManager {


    /**
     * Runs at the start of every show: when a view already exists, it stops any running animation,
     * resets the view's state and schedules its hide, then posts the view to be attached again
     * with the existing layout parameters.
     */
    private void reattachView() {
        if (windowManager == null) {
            return;
        }
        if (floatView == null) {
            return;
        }

        floatView.animate().cancel();
        floatView.resetState();

        if(floatView != null) {
            floatView.scheduleHide();
        }
        if (windowManager != null) {
            handler.post(new AttachViewTask(this, floatView, layoutParams));
        }

    }
    public void dismiss() {
        if (floatView != null) {
            floatView.hideImmediately();
        }
        // hideImmediately above runs even when no window manager is held; only the removal needs
        // one.
        if (windowManager == null) {
            return;
        }

        if (floatView != null && isViewAttached(floatView)) {
            try {
                // Immediate removal takes the view off the window synchronously; any failure is
                // printed and swallowed so the fields below are still cleared.
                windowManager.removeViewImmediate(floatView);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        floatView = null;
        layoutParams = null;
        windowManager = null;
        if (handler != null) {
            // Drops any AttachViewTask still queued, so a view posted by show is not attached
            // after dismissal.
            handler.removeCallbacksAndMessages(null);
        }
    }


    public void show(final Activity activity, boolean isTouchable, AccountCallback listener) {
        synchronized (this) {
            reattachView();
            if (activity == null) {
                return;
            }
            if (windowManager == null) {
                windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (floatView == null) {
                floatView = new FloatingHideView(activity, null, 0 );
                floatView.setListener(listener);
                floatView.setHalfHide(isTouchable);
                // The ball starts at x 0 and one sixth of the screen height down; on a
                // 1920-pixel-high screen that is y 320, measured from the top-left corner because
                // of the START and TOP gravity set below.
                layoutParams = new WindowManager.LayoutParams(
                        // 小悬浮球的宽高
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        // 小悬浮球的宽高
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        // 小悬浮球的坐标
                        0, FloatingHideView.getScreenHeight(activity) / 6,
                        // 小悬浮球的类型
                        WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                        // 小悬浮球开启硬件加速
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                                // 小悬浮球不可获得焦点
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                // 小悬浮球全屏显示
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        // 小悬浮球的格式
                        PixelFormat.RGBA_8888);
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                layoutParams.token = activity.getWindow().getDecorView().getWindowToken();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//android版本9.0及以上
                    // Copying the activity's cutout mode makes the view lay out around a display
                    // cutout the same way the activity does.
                    layoutParams.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
                }

                if (windowManager != null) {
                    handler.post(new AttachViewTask(this, floatView, layoutParams));
                }
            }
        }
    }

    /**
     * Before KitKat there is no isAttachedToWindow, so a non-null window token is taken as the
     * sign of attachment.
     */
    public static boolean isViewAttached(@NonNull View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }



    /**
     * Bound to the main looper so posted attach tasks run on the UI thread whichever thread calls
     * show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    private FloatingHideView floatView;

    /**
     * Double-checked locking: the volatile instance field makes the object built inside the lock
     * visible to threads that skip the lock.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) instance = new FloatWindowManager();

            }
        }
        return instance;
    }

    private static volatile FloatWindowManager instance;

    private FloatWindowManager() {
    }
    public void hide() {
        if (floatView != null) {
            floatView.setDockVisibility(View.GONE);
        }
    }
    /**
     * Pushes changes made to the public layoutParams to the view; errors such as the view not
     * being attached are printed, not thrown.
     */
    public void updateLayout() {
        if (windowManager == null) {
            return;
        }

        try {
            windowManager.updateViewLayout(floatView, layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void makeVisible () {
        if (floatView != null) {
            floatView.setDockVisibility(View.VISIBLE);
        }
    }
    public void restoreFull () {
        if (floatView != null) {
            floatView.scheduleHide();
        }
    }


}
