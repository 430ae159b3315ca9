/*
 * Moves the shared floating window in a straight line from a start point to an end point as a
 * ValueAnimator runs, writing FloatWindowManager's layout parameters and applying them on each
 * frame.
 */
package com.fenterex.lib.views.weidgets;

import android.animation.ValueAnimator;
import android.view.WindowManager;

import com.fenterex.FloatWindowManager;

/**
 * 位置动画监听器 - 处理悬浮窗位置动画更新
 */
class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int startX;      // 起始X坐标
    final int endX;        // 结束X坐标
    final float endY;      // 结束Y坐标
    final int startY;      // 起始Y坐标
    
    PositionUpdateListener(FloatingHideView view, int startX, int endX, int startY, float endY) {
        this.startX = startX; 
        this.endX = endX;             
        this.startY = startY;     
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 计算当前动画进度
        float progress = (Float) animation.getAnimatedValue();
        
        // 更新窗口位置
        WindowManager.LayoutParams layoutParams = FloatWindowManager.getInstance().layoutParams;
        // Linear interpolation: with startX 100, endX 20 and progress 0.5, x = round(100 - 80 ×
        // 0.5) = 60; progress 0 keeps the start and 1 reaches the end.
        layoutParams.x = Math.round(startX - (startX - endX) * progress);
        layoutParams = FloatWindowManager.getInstance().layoutParams;
        layoutParams.y = Math.round(startY - (startY - endY) * progress);
        
        // 应用新的布局
        FloatWindowManager.getInstance().updateLayout();
    }
}
