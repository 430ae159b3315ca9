/*
 * Handles message 1 by tucking the floating window partly off screen. This only happens when the
 * window is attached, fully opaque and halfHide is set. floatView fades to half alpha while the
 * shared window layout slides by 60% of the view's width toward the view's side, and dockView's
 * gravity is flipped to the opposite side. Messages with other what values are ignored.
 */
package com.fenterex.lib.views.weidgets;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

import com.fenterex.FloatWindowManager;

/**
 * 滑动处理器 - 处理悬浮窗的自动滑动逻辑
 */
class SlideHandler extends Handler {
//    悬浮窗完全显示（透明度为1）时，将悬浮窗向左或向右滑出其宽度的60%，
//    同时将透明度降为0.5，并调整内部视图的对齐方向
    
    final FloatingHideView view;

    /**
     * 构造函数
     * @param view 父悬浮窗实例
     * @param looper 消息循环器，用于处理延迟消息
     */
    SlideHandler(FloatingHideView view, Looper looper) {
        // The looper sets the thread that handles messages, and so the thread where the window and
        // view updates run.
        super(looper);
        // 保存父悬浮窗引用
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 检查消息类型是否为自动滑动
        if (msg.what == 1) {
            try {
                // 检查悬浮窗是否仍然附加并完全显示（透明度为1）
                if (!FloatWindowManager.isViewAttached(view) || view.floatView.getAlpha() != 1.0F) {
                    // Returns unless the view is still attached and floatView's alpha is exactly
                    // 1; the 0.5 alpha set below therefore stops a later message from sliding the
                    // window a second time.
                    return;
                }
                
                // 仅在允许自动贴边时执行
                if (view.halfHide) {
                    // 计算滑动范围：悬浮窗宽度的60%
                    float slideRange = this.view.getMeasuredWidth() * 0.6F;
                    
                    // The slide distance is 60% of the measured width, e.g. 150 px gives 90 px.
                    // startX is read once before animating, so each frame offsets from the same
                    // origin instead of adding up.
                    if (view.isLeftSide()) {
                        // 向左滑动
                        // 记录开始时的X坐标
                        int startX = FloatWindowManager.getInstance().layoutParams.x;
                        
                        // 启动透明度动画，从1变为0.5
                        view.floatView.animate().alpha(0.5F)
                                // 设置动画插值器
                                .setInterpolator(view.overshootInterpolator)
                                .setDuration(500L) // 动画时长500毫秒
                                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    // Frames follow the alpha animation's interpolated value, so x
                                    // moves on the same curve and timing; e.g. startX 200,
                                    // slideRange 90 and value 0.5 give x = round(200 - 45) = 155.
                                    // A value above 1 from the interpolator would carry x past the
                                    // full range.
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        try {
                                            // 计算当前动画进度对应的位置
                                            float animatedValue = (Float) animation.getAnimatedValue();
                                            // 使用悬浮窗管理器获取当前布局参数
                                            WindowManager.LayoutParams layoutParams = FloatWindowManager.getInstance().layoutParams;
                                            // 更新X坐标：起始位置向左滑动（减去滑动范围）
                                            layoutParams.x = Math.round(startX - slideRange * animatedValue);
                                            // 应用新的布局
                                            FloatWindowManager.getInstance().updateLayout();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }); // 捕获startX和slideRange变量
                        
                        // 确保布局参数和视图已初始化
                        if (view.dockView == null || view.layoutParams == null) return;
                        // 更新重力设置：从左侧改为右侧对齐
                        if ((view.layoutParams.gravity & Gravity.LEFT) != Gravity.LEFT) return;
                        // The dockView checks run after the animation has started, so an early
                        // return skips only the gravity flip; the flip to RIGHT happens only when
                        // gravity currently includes LEFT.
                        view.layoutParams.gravity = Gravity.RIGHT;
                        view.dockView.setLayoutParams(view.layoutParams);
                    } else {
                        // 向右滑动
                        // 记录开始时的X坐标
                        int startX = FloatWindowManager.getInstance().layoutParams.x;
                        
                        // 启动透明度动画，从1变为0.5
                        view.floatView.animate().alpha(0.5F)
                                // 设置动画插值器
                                .setInterpolator(view.overshootInterpolator)
                                .setDuration(500L) // 动画时长500毫秒
                                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    // Mirror of the left branch with x increasing: startX 200,
                                    // slideRange 90 and value 0.5 give 245.
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        try {
                                            // 计算当前动画进度对应的位置
                                            float animatedValue = (Float) animation.getAnimatedValue();
                                            // 使用悬浮窗管理器获取当前布局参数
                                            WindowManager.LayoutParams layoutParams = FloatWindowManager.getInstance().layoutParams;
                                            // 更新X坐标：起始位置向右滑动（加上滑动范围）
                                            layoutParams.x = Math.round(startX + slideRange * animatedValue);
                                            // 应用新的布局
                                            FloatWindowManager.getInstance().updateLayout();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }); // 捕获startX和slideRange变量
                        
                        // 确保布局参数和视图已初始化
                        if (view.dockView == null || view.layoutParams == null) return;
                        // 更新重力设置：从右侧改为左侧对齐
                        if ((view.layoutParams.gravity & Gravity.RIGHT) != Gravity.RIGHT) return;
                        // Only a gravity that includes RIGHT is switched to LEFT; otherwise the
                        // dock view keeps its alignment.
                        view.layoutParams.gravity = Gravity.LEFT;
                        view.dockView.setLayoutParams(view.layoutParams);
                    }
                }
            } catch (Exception e) {
                // Any exception while checking or starting the slide is printed and the message is
                // dropped; errors during frames are caught separately inside each listener.
                e.printStackTrace();
            }
        }
    }
}
