package com.fenterex.lib.views.weidgets.progress_button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenterex.DensityUtils;

/**
 * 下载按钮：背景随下载进度填充。
 * 状态：0 未下载，1 下载中，2 校验中，3 已暂停，4 可安装，5 下载失败；
 * 下载中与暂停时按进度填充，其余状态整个按钮填满。
 */
public class AnimButtonLayout extends FrameLayout {
    private final TextView textView;
    private final ClipDrawable progressDrawable;
    private int state;
    private float progress;

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float radius = DensityUtils.dpToPx(context, 4);
        GradientDrawable track = new GradientDrawable();
        track.setCornerRadius(radius);
        track.setColor(0xFF607D8B);
        GradientDrawable fill = new GradientDrawable();
        fill.setCornerRadius(radius);
        fill.setColor(0xFF1565C0);
        progressDrawable = new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL);
        setBackground(new LayerDrawable(new Drawable[]{track, progressDrawable}));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        updateFill();
    }

    public int getState() {
        return state;
    }

    public AnimButtonLayout setState(int state) {
        this.state = state;
        updateFill();
        return this;
    }

    public void setState(int state, String text) {
        setState(state);
        setText(text);
    }

    public void updateState(int state) {
        setState(state);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        updateFill();
    }

    public void setProgress(String text, float percent) {
        setText(text);
        this.progress = Math.max(0f, Math.min(100f, percent));
        updateFill();
    }

    private void updateFill() {
        boolean partial = state == 1 || state == 3;
        progressDrawable.setLevel(partial ? Math.round(progress * 100) : 10000);
    }
}
