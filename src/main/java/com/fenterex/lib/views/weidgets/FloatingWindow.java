/*
 * Keeps one shared floating icon view (a DraggableIconView) above an activity's window and drives
 * its progress, icon and fade from callers. attach must run first: it obtains the window manager
 * and creates the view, and until then show, setProgress and the icon setters do nothing. Those
 * methods post their work to the main looper, so the view and window manager are touched on the UI
 * thread. show builds layoutParams once and adds the view only when FloatWindowManager reports it
 * detached. dismiss releases the view and clears the view, params and window manager, so the next
 * attach starts fresh.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.decoder.StringDecoder;
import com.fenterex.FloatWindowManager;
import com.fenterex.lib.utils.ResourceUtils;

public class FloatingWindow {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread the caller is
     * on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private DraggableIconView progressView;
    /**
     * When false, setProgress still updates the progress value but leaves the icon drawable alone.
     */
    private boolean iconEnabled = true;

    /**
     * Built lazily by the first show and reused by later adds and by updateLayout; reset to null
     * by dismiss.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * Holder idiom: the instance is created on the first getInstance call, guarded by class
     * initialisation.
     */
    static final class InstanceHolder {
        static final FloatingWindow INSTANCE = new FloatingWindow();
    }

    public static FloatingWindow getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The view, params and window manager are kept, so a later show can add the same view again at
     * its last position.
     */
    public void removeFromWindow() {
        if (progressView != null && FloatWindowManager.isViewAttached(progressView)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    windowManager.removeView(progressView);
                }
            });
        }
    }

    /**
     * Runs on the caller's thread, unlike show, so changes made to layoutParams take effect at
     * once.
     */
    public void updateLayout() {
        if (isAttached())
            windowManager.updateViewLayout(progressView, layoutParams);
    }

    public boolean isAttached() {
        return progressView != null && FloatWindowManager.isViewAttached(progressView);
    }

    public void scheduleFade() {
        if (isAttached())
            progressView.scheduleFade();
    }

    public void show() {
        if (progressView != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // If the view is on screen, the offset update is queued on the view itself and
                    // runs on a later pass of its message queue.
                    progressView.updateVisibleFrame();
                    if (progressView.isShown())
                        progressView.post(new OffsetUpdateRunnable(progressView));
                    progressView.scheduleFade();
                    if (!FloatWindowManager.isViewAttached(progressView)) {
                        Activity activity = progressView.activity;
                        // Params are only built the first time, so a re-shown view keeps any
                        // position already stored in them.
                        if (layoutParams == null) {
                            layoutParams = new WindowManager.LayoutParams();
                            // A sub-window type tied to the activity's window, which is why the
                            // token below is taken from the activity's decor view.
                            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                            layoutParams.gravity = Gravity.START | Gravity.TOP;
                            // Not focusable, so key input stays with the activity; the layout
                            // flags let the icon sit anywhere, even past the screen edges.
                            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 去除焦点
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            ;
                            layoutParams.format = PixelFormat.RGBA_8888;
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            // Starts 46dp from the right edge and vertically centred for a 46dp
                            // icon: with width 1080, height 2340 and density 3, 46dp is 138px, so
                            // x = 942 and y = (2340 - 138) / 2 = 1101.
                            layoutParams.x = activity.getResources().getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, activity.getResources().getDisplayMetrics());
                            layoutParams.y = (activity.getResources().getDisplayMetrics().heightPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, activity.getResources().getDisplayMetrics())) / 2;
                            layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                            // On API 28 and up, the icon uses the same cutout mode as the
                            // activity, so both lay out alike around a display cutout.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                layoutParams.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
                        }
                        windowManager.addView(progressView, layoutParams);
                    }
                }
            });
    }

    public void setProgress(final int progress) {
        if (progressView != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Clamps out-of-range input: -5 is shown as 0 and 150 as 100; each of the
                    // three cases picks its own drawable by name through ResourceUtils.
                    if (progress <= 0) {
                        progressView.setProgress(0);
                        // The early return only skips the icon change; the progress value set
                        // above still applies.
                        if (!iconEnabled)
                            return;
                        progressView.setIconDrawable(ResourceUtils.getDrawableId(progressView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{-0x31, (byte) 0x41})));
                    } else if (progress >= 100) {
                        progressView.setProgress(100);
                        if (iconEnabled)
                            progressView.setIconDrawable(ResourceUtils.getDrawableId(progressView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                        // Runs even when icons are disabled, so reaching 100 always shows the view
                        // fully.
                        progressView.showFully();
                    } else {
                        progressView.setProgress(progress);
                        if (!iconEnabled)
                            return;
                        progressView.setIconDrawable(ResourceUtils.getDrawableId(progressView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{0x53, (byte) 0x90})));
                    }
                }
            });
    }

    /**
     * Runs at once on the caller's thread rather than being posted, and also releases the view.
     */
    public void dismiss() {
        if (progressView != null)
            progressView.release();
        // If attach never ran there is nothing to clear; a failed removal is caught and printed,
        // so the fields are still reset.
        if (windowManager != null) {
            if (isAttached()) {
                try {
                    windowManager.removeViewImmediate(progressView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            progressView = null;
            layoutParams = null;
            windowManager = null;
        }
    }

    /**
     * A later setProgress call replaces this icon while iconEnabled is true.
     */
    public void setIconResource(final int logoResourceId) {
        if (progressView != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setIconDrawable(logoResourceId);
                }
            });
    }

    /**
     * An existing window manager and view are reused, so a second attach keeps the view built for
     * the first activity and only swaps the listener.
     */
    public void attach(Activity activity, DraggableIconView.FloatListener listener) {
        if (windowManager == null)
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (progressView == null)
            progressView = new DraggableIconView(activity);
        progressView.setListener(listener);
    }

    public void setIconPath(final String imagePath) {
        if (progressView != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setIconDrawable(imagePath);
                }
            });
    }

    /**
     * Posted setProgress work reads this field when it runs, not when it was queued.
     */
    public void setIconEnabled(boolean enabled) {
        iconEnabled = enabled;
    }
}
