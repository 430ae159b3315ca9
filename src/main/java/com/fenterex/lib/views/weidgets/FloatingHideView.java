/*
 * Makes a draggable floating button whose window position lives in the shared FloatWindowManager
 * layout params, not in this view's own layout. Touch events move that window as the finger drags,
 * a tap under the slop threshold reports onSelect, and release snaps the window to the nearer side
 * edge. Each release or cancel queues a delayed hide message that dims the button and, in
 * half-hide mode, slides it partly off screen. Any new touch or resetState cancels pending hides
 * and restores full opacity. The cached visible display frame is the reference for edge, clamp and
 * drag math, so it is refreshed before those run.
 */
package com.fenterex.lib.views.weidgets;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.ResourceUtils;

public class FloatingHideView extends FrameLayout {
    /**
     * Static, so every instance shares it; each construction overwrites it with 5dp converted to
     * pixels.
     */
    private static int touchSlop = 15;
    View floatView;
    View dockView;
    /**
     * Layout params of the dock view, kept so the hide handler can flip its gravity without
     * looking them up again.
     */
    FrameLayout.LayoutParams layoutParams;
    private final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    final TimeInterpolator overshootInterpolator = new OvershootInterpolator(3);

    /**
     * Touch position inside this view at ACTION_DOWN, subtracted during drags so the window keeps
     * the same grab point under the finger.
     */
    private float offsetX, offsetY;
    private float touchRawX, touchRawY;
    private float downRawX, downRawY;
    private final Rect visibleFrame = new Rect();
    private ValueAnimator animator;
    private com.fenterex.AccountCallback listener;
    private final Activity activity;
    boolean halfHide = false;


    /**
     * Falls back to 1920 pixels when no activity is given.
     */
    public static int getScreenHeight(Activity activity) {
        if (activity != null) {
            return activity.getResources().getDisplayMetrics().heightPixels;
        }
        return 1920;
    }

    // Moves the floating window to the nearest horizontal edge and clamps it vertically into the visible frame.
    private void snapToEdge() {
        // Snapping needs the manager's window params; without them there is no window position to
        // move.
        if (com.fenterex.FloatWindowManager.getInstance().layoutParams == null) {
            return;
        }
        int startX = com.fenterex.FloatWindowManager.getInstance().layoutParams.x;
        int startY = com.fenterex.FloatWindowManager.getInstance().layoutParams.y;
        // Right side example: frame width 1080 and view width 150 give endX 930, so the right edge
        // of the button meets the frame edge.
        int endX = isLeftSide() ? 0 : visibleFrame.width() - getMeasuredWidth();
        // Clamps y into the frame, e.g. frame height 2000 and view height 150: startY 1900 becomes
        // 1850, startY -20 becomes 0, and 600 stays 600.
        int endY = startY < 0 ? 0 : (startY > visibleFrame.height() - getMeasuredHeight() ? visibleFrame.height() - getMeasuredHeight() : startY);

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(600);
        animator.setInterpolator(decelerateInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                // Linear blend from start to end, e.g. startX 400, endX 0 at progress 0.5 gives x
                // 200.
                com.fenterex.FloatWindowManager.getInstance().layoutParams.x = Math.round(startX - (startX - endX) * progress);
                com.fenterex.FloatWindowManager.getInstance().layoutParams.y = Math.round(startY - (startY - endY) * progress);
                com.fenterex.FloatWindowManager.getInstance().updateLayout();
            }
        });
        animator.start();
    }

    /**
     * With no measured frame yet (right still 0) the left side is assumed. Otherwise the last raw
     * x from a drag decides, e.g. frame 0..1080 has centre 540, so touchRawX 300 means left. A tap
     * without movement reuses the previous drag's value.
     */
    protected boolean isLeftSide() {
        if (visibleFrame.right == 0) {
            return true;
        }
        return touchRawX < visibleFrame.centerX();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = event.getX();
                offsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Stops any snap or hide animation so it does not fight the new drag for the
                // window position.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                floatView.animate().cancel();
                if (hideHandler != null) {
                    hideHandler.removeCallbacksAndMessages(null);
                }

                // Restores opacity and refreshes the visible frame before any move uses it.
                resetState();

                break;
            case MotionEvent.ACTION_MOVE:
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                // Converts the screen touch point to window coordinates, e.g. rawX 500, offsetX 40
                // and frame left 0 give x 460.
                com.fenterex.FloatWindowManager.getInstance().layoutParams.x = Math.round(touchRawX - offsetX - visibleFrame.left);
                com.fenterex.FloatWindowManager.getInstance().layoutParams.y = Math.round(touchRawY - offsetY - visibleFrame.top);
                com.fenterex.FloatWindowManager.getInstance().updateLayout();
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger moved less than touchSlop on both axes
                // between down and up; a drag still snaps but does not select.
                if (Math.abs(Math.abs(downRawX) - Math.abs(event.getRawX())) < touchSlop && Math.abs(Math.abs(downRawY) - Math.abs(event.getRawY())) < touchSlop) {
                    if (listener != null) {
                        listener.onSelect(this);
                    }
                }
                // The hide is queued before snapping, and its 2500 ms delay lets the 600 ms snap
                // finish first.
                scheduleHide();
                snapToEdge();
                break;
            case MotionEvent.ACTION_CANCEL:
                scheduleHide();
                snapToEdge();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Besides undoing the hide state, on API 28 and later it copies the activity's display cutout
     * mode to the floating window. It pushes the change only when the mode differs, so the window
     * lines up with the activity's notch handling.
     */
    public void resetState() {
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        floatView.setAlpha(1.0f);

        //刘海屏的适配
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (com.fenterex.FloatWindowManager.getInstance().layoutParams != null) {
                int type = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
                if (com.fenterex.FloatWindowManager.getInstance().layoutParams.layoutInDisplayCutoutMode != type) {
                    com.fenterex.FloatWindowManager.getInstance().layoutParams.layoutInDisplayCutoutMode = type;
                    com.fenterex.FloatWindowManager.getInstance().updateLayout();
                }
            }
        }
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        }
    }

    public FloatingHideView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = context;
        initView();
    }

    private void initView() {
        // Inflates the button layout into this view; the float and dock children are found by id
        // in it and must exist, since later code uses floatView without null checks.
        inflate(getContext(), ResourceUtils.getLayout(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), this);
        floatView = findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        dockView = findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        layoutParams = (LayoutParams) dockView.getLayoutParams();
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(true);
        // The hide handler is a field initializer, so it already exists here even though it is
        // declared further down.
        scheduleHide();

        touchSlop = DensityUtils.dpToPx(getContext(), 5);
        // Posted to run on a later pass of the main loop, after construction, so the decor view
        // can report a display frame.
        post(new Runnable() {
            @Override
            public void run() {
                updateVisibleFrame();
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Deferred so the edge and clamp math uses sizes from the new configuration rather than
        // the old one.
        post(new Runnable() {
            @Override
            public void run() {
                resetState();
                scheduleHide();
                snapToEdge();
            }
        });
    }

    public void setHalfHide(boolean halfHide) {
        this.halfHide = halfHide;
    }

    public void setListener(com.fenterex.AccountCallback listener) {
        this.listener = listener;
    }

    protected void updateVisibleFrame() {
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
    }

    // Message 1: fades the view and, in half-hide mode, slides it partly past the edge it is docked to.
    private final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("RtlHardcoded")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    // Ignores the message if the view is no longer attached to the floating
                    // window.
                    if (!com.fenterex.FloatWindowManager.isViewAttached(FloatingHideView.this)) {
                        return;
                    }
                    // An alpha other than 1 means the button is already dimmed; resetState sets it
                    // back to 1.
                    if (floatView.getAlpha() != 1) {
                        return;
                    }
                    if (halfHide) {
                        // Slides out 60% of the width, e.g. a 150 px button at x 0 on the left
                        // moves to about x -90. The overshoot interpolator with tension 3 can
                        // carry it briefly past that before settling.
                        float distance = getMeasuredWidth() * 0.6f;
                        if (isLeftSide()) {
                            int finalStartX = com.fenterex.FloatWindowManager.getInstance().layoutParams.x;
                            floatView.animate().alpha(0.5f).setInterpolator(overshootInterpolator).setDuration(500)
                                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                            try {
                                                float progress = (float) valueAnimator.getAnimatedValue();
                                                com.fenterex.FloatWindowManager.getInstance().layoutParams.x = Math.round(finalStartX - distance * progress);
                                                com.fenterex.FloatWindowManager.getInstance().updateLayout();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            // While the button slides out to the left, the dock view is moved to
                            // the right side of this layout, and the else branch mirrors this.
                            if ((dockView != null) && (layoutParams != null) && ((layoutParams.gravity & Gravity.LEFT) == Gravity.LEFT)) {
                                layoutParams.gravity = Gravity.RIGHT;
                                dockView.setLayoutParams(layoutParams);
                            }
                        } else {
                            int finalStartX = com.fenterex.FloatWindowManager.getInstance().layoutParams.x;
                            floatView.animate().alpha(0.5f).setInterpolator(overshootInterpolator).setDuration(500)
                                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                            try {
                                                float progress = (float) valueAnimator.getAnimatedValue();
                                                com.fenterex.FloatWindowManager.getInstance().layoutParams.x = Math.round(finalStartX + distance * progress);
                                                com.fenterex.FloatWindowManager.getInstance().updateLayout();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            if ((dockView != null) && (layoutParams != null) && ((layoutParams.gravity & Gravity.RIGHT) == Gravity.RIGHT)) {
                                layoutParams.gravity = Gravity.LEFT;
                                dockView.setLayoutParams(layoutParams);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @SuppressLint("RtlHardcoded")
    public void scheduleHide() {
        if (hideHandler != null) {
            // A pending hide is left as is, so repeated calls do not push the 2500 ms deadline
            // further out.
            if (hideHandler.hasMessages(1)) {
                return;
            }
            hideHandler.sendEmptyMessageDelayed(1, 2500);
        }
    }

    /**
     * Cancels pending hides and the snap animation before telling the listener the button was
     * dismissed.
     */
    public void hideImmediately() {
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        clearAnimation();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setDockVisibility(final int visibility) {
        if (dockView != null) {
            // Posted to the dock view's queue, so the visibility change runs on its UI thread
            // whatever thread calls this.
            dockView.post(new Runnable() {
                @Override
                public void run() {
                    dockView.setVisibility(visibility);
                }
            });
        }
    }
}
