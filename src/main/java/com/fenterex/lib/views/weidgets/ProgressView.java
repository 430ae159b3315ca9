/*
 * Draws a circular progress arc. initPaint sets up a round-capped, 1 dp anti-aliased stroke,
 * onMeasure fits a square inside the padding, and onDraw sweeps clockwise from the top in
 * proportion to progress out of 100. onDraw relies on arcBounds, which only onMeasure sets.
 * setProgress stores the value and posts a redraw, so it can be called from any thread.
 */
package com.fenterex.lib.views.weidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

public class ProgressView extends View {
    private int progress;
    private Paint paint;
    private RectF arcBounds;

    public ProgressView(Context context) {
        super(context);
        initPaint(context);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 2.75 gives
        // 3.25, so 3 px.
        return (int) (dp * density + 0.5f);
    }

    private void initPaint(Context context) {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(ResourceUtils.getColor2(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.paint.setStrokeWidth(dpToPx(getContext(), 1.0F));
        this.progress = 0;
    }


    public int getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 270 degrees is the top of the circle. The sweep is progress*360/100, so progress 25
        // gives 90 degrees.
        canvas.drawArc(this.arcBounds, 270.0F, this.progress * 360 / 100.0F, false, this.paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int safeWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int safeHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the oval's edge, so its width is taken off the square: 100 by
        // 80 content with a 3 px stroke gives a 77 px square.
        int minDim = (int) (Math.min(safeWidth, safeHeight) - this.paint.getStrokeWidth());
        // Centres the square in the content area: (100 - 77) / 2 puts it 11 px in from the left
        // padding.
        int left = getPaddingLeft() + (safeWidth - minDim) / 2;
        int top = getPaddingTop() + (safeHeight - minDim) / 2;
        this.arcBounds = new RectF(left, top, left + minDim, top + minDim);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
