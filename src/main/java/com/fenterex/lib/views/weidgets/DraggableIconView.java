/*
 * Shows an image with a progress overlay as a draggable floating icon that moves a floating window
 * by rewriting the layout params of FloatingWindow.InstanceHolder.INSTANCE and calling
 * updateLayout. Dragging moves the window with the finger. Lifting the finger snaps it to the
 * nearest side edge. After 5 seconds a handler message dims it and slides it half off that edge,
 * and showFully restores it. A touch down clears pending messages and animations and rereads the
 * activity's visible display frame, which all later position maths depends on. release stops all
 * of this and tells the listener.
 */
package com.fenterex.lib.views.weidgets;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenterex.lib.common.com.bumptech.glide.Glide;

public class DraggableIconView extends FrameLayout {

    public final Activity activity;
    private final TimeInterpolator overshootInterpolator = new OvershootInterpolator(3.0f);
    private final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private ProgressView progressView;
    private ImageView iconView;
    private ValueAnimator moveAnimator;
    /**
     * downX/downY are the grab point inside the view and downRaw* are its screen coordinates;
     * rawTouchX stays 0 until the first move, which isOnLeftHalf relies on.
     */
    private float downX,rawTouchY,rawTouchX,downY,downRawX,downRawY;
    private long downTimeMillis;
    @Nullable
    private FloatListener listener;

    /**
     * Filled by updateVisibleFrame from the activity's decor view; while right is still 0 the
     * frame has not been read yet.
     */
    final Rect visibleFrame = new Rect();
    // Message 1: fade and slide half off the edge; message 2: restore fully and snap back to the edge
    private final Handler handler=new Handler(Looper.getMainLooper()) {
        @SuppressLint("RtlHardcoded")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                try {
                    // Acts only while fully opaque, so a second fade cannot start from an already
                    // dimmed, shifted position.
                    if (getAlpha() == 1 && isAttachedToWindow()) {
                        final int startX = FloatingWindow.InstanceHolder.INSTANCE.layoutParams.x;
                        // Example: width 120 on the right half gives offset +60, so x moves from
                        // startX toward startX + 60 and the icon ends half off the right edge.
                        final float offset = (isOnLeftHalf() ? -getMeasuredWidth() : getMeasuredWidth()) * 0.5f;
                        animate().alpha(0.5f).setInterpolator(overshootInterpolator).setDuration(500).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                try {
                                    // The animated value is the interpolated fraction, so with the
                                    // overshoot interpolator x briefly passes startX + offset
                                    // before settling.
                                    FloatingWindow.InstanceHolder.INSTANCE.layoutParams.x = Math.round(startX + offset * (Float) valueAnimator.getAnimatedValue());
                                    FloatingWindow.InstanceHolder.INSTANCE.updateLayout();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if (msg.what==2){
                // Only a dimmed icon is restored; the current fade is cancelled before alpha is
                // forced back so the two animations do not fight.
                if (getAlpha() != 1 && isAttachedToWindow()) {
                    animate().cancel();
                    setAlpha(1f);
                    animateToEdge(overshootInterpolator);
                    scheduleFade();
                }
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            // Stopping the snap animation and clearing pending fade or restore messages lets the
            // drag start from where the window is now.
            case MotionEvent.ACTION_DOWN:
                downTimeMillis = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                if (moveAnimator != null && moveAnimator.isRunning()) {
                    moveAnimator.cancel();
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                updateVisibleFrame();
                break;
            case MotionEvent.ACTION_MOVE:
                rawTouchX = event.getRawX();
                rawTouchY = event.getRawY();
                // Keeps the grab point under the finger: raw x 300, downX 20 and frame left 0 give
                // x 280.
                FloatingWindow.InstanceHolder.INSTANCE.layoutParams.x = Math.round(rawTouchX - downX - visibleFrame.left);
                FloatingWindow.InstanceHolder.INSTANCE.layoutParams.y = Math.round(rawTouchY - downY - visibleFrame.top);
                FloatingWindow.InstanceHolder.INSTANCE.updateLayout();
                break;
            case MotionEvent.ACTION_UP:
                // A short touch that stayed within the touch slop counts as a click
                float slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
                // Counts as a click only if the finger moved less than the window touch slop on
                // both axes and was down for less than twice the tap timeout; a snap and a new
                // fade follow in both cases.
                if (Math.abs(Math.abs(downRawX) - Math.abs(event.getRawX())) < slop
                        && Math.abs(Math.abs(downRawY) - Math.abs(event.getRawY())) < slop
                        && System.currentTimeMillis() - downTimeMillis < ViewConfiguration.getTapTimeout() * 2L) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
                animateToEdge(decelerateInterpolator);
                scheduleFade();
                break;
            case MotionEvent.ACTION_CANCEL:
                animateToEdge(decelerateInterpolator);
                scheduleFade();
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Example with a frame from 0 to 1080: centerX is 540, so a last touch at 700 counts as the
     * right half and the icon snaps to the right edge.
     */
    protected boolean isOnLeftHalf() {
        if (visibleFrame.right == 0) {
            // 初始化之前
            return FloatingWindow.InstanceHolder.INSTANCE.layoutParams.x <= 0;
        } else if (rawTouchX == 0f) {
            // 还没有move过
            return FloatingWindow.InstanceHolder.INSTANCE.layoutParams.x < visibleFrame.centerX();
        }
        return rawTouchX < visibleFrame.centerX();
    }

    /**
     * Resets any dim state first, then on Android P and later copies the activity's display cutout
     * mode into the floating window params, so both windows lay out against the same cutout before
     * the visible frame is read.
     */
    public void updateVisibleFrame() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        animate().cancel();
        setAlpha(1.0F);
        if (activity != null&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = activity.getWindow();
            int mode = window.getAttributes().layoutInDisplayCutoutMode;
            if (FloatingWindow.InstanceHolder.INSTANCE.layoutParams != null &&
                    FloatingWindow.InstanceHolder.INSTANCE.layoutParams.layoutInDisplayCutoutMode != mode) {
                FloatingWindow.InstanceHolder.INSTANCE.layoutParams.layoutInDisplayCutoutMode = mode;
                FloatingWindow.InstanceHolder.INSTANCE.updateLayout();
            }
        }
        if(activity!=null)
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
    }

    private void animateToEdge(TimeInterpolator interpolator) {
        WindowManager.LayoutParams lp = FloatingWindow.InstanceHolder.INSTANCE.layoutParams;
        final int startX = lp.x;
        final int startY = lp.y;
        // The left edge is x 0; the right edge leaves exactly the view's width inside the frame.
        final int endX = isOnLeftHalf() ? 0 : visibleFrame.width() - getMeasuredWidth();
        // y at or above the top goes to 0; otherwise it is clamped to the bottom. Example: frame
        // height 2000, view height 140 and startY 1950 give endY 1860.
        final int endY = startY <= 0 ? 0 : Math.min(startY, visibleFrame.height() - getMeasuredHeight());

        // Kept in a field so a touch down or release can cancel it; each frame blends linearly
        // from start to end by the fraction over 600 ms.
        moveAnimator = ValueAnimator.ofFloat(0f, 1f);
        moveAnimator.setDuration(600);
        moveAnimator.setInterpolator(interpolator);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                FloatingWindow.InstanceHolder.INSTANCE.layoutParams.x = Math.round(startX - (startX - endX) * fraction);
                FloatingWindow.InstanceHolder.INSTANCE.layoutParams.y = Math.round(startY - (startY - endY) * fraction);
                FloatingWindow.InstanceHolder.INSTANCE.updateLayout();
            }
        });
        moveAnimator.start();
    }

    /**
     * Needs an Activity because the visible frame and cutout mode are read from its window.
     */
    public DraggableIconView(@NonNull Activity context) {
        super(context);
        activity = context;
        initViews(context);
    }

    /**
     * The 46dp progress view is added after the 45dp icon, so it is drawn on top; both sit at the
     * frame's default top-left gravity.
     */
    private void initViews(@NonNull Context context) {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ProgressView.dpToPx(getContext(), 45f),
                ProgressView.dpToPx(getContext(), 45f)
        );
        addView(iconView, layoutParams);
        progressView = new ProgressView(context);
        layoutParams = new FrameLayout.LayoutParams(
                ProgressView.dpToPx(getContext(), 46f),
                ProgressView.dpToPx(getContext(), 46f)
        );
        addView(progressView, layoutParams);
    }

    public int getProgress() {
        return progressView.getProgress();
    }

    /**
     * Glide loads the resource into iconView asynchronously.
     */
    public void setIconDrawable(int drawable) {
        Glide.with(getContext())
                .load(drawable)
                .into(iconView);
    }

    /**
     * Same as the resource version, but takes a string model for Glide.
     */
    public void setIconDrawable(String file) {
        Glide.with(getContext())
                .load(file)
                .into(iconView);
    }

    public void setListener(@Nullable FloatListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }

    /**
     * Posts the restore at once unless one is already queued; it has effect only while the icon is
     * dimmed.
     */
    @SuppressLint("RtlHardcoded")
    public void showFully() {
        if (handler != null && !handler.hasMessages(2)) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Does not replace a pending fade, so repeated calls never push the 5-second deadline back.
     */
    @SuppressLint("RtlHardcoded")
    public void scheduleFade() {
        if (handler != null && !handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Clears queued fade and restore messages and cancels both the window snap and the alpha
     * animation before notifying the listener.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }
        clearAnimation();
        animate().cancel();
        if (listener != null) {
            listener.onDestroy();
        }
    }

    /**
     * onClick comes from a tap recognised in onTouchEvent, and onDestroy from release.
     */
    public interface FloatListener {
        void onClick();

        void onDestroy();
    }

}
