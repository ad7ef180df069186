/*
 * Draws a circle whose fill rises from the bottom with the set progress. Each draw rebuilds the
 * circle path from the current size, clips to it and paints a wave-colour rectangle from the fill
 * line down. A grey border is then stroked on the same path outside the clip.
 */
package app.getright.photoslideshowwithmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled from the bottom up to the progress, in the wave colour.
 */
public class CircularFillableLoaders extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private float progress;

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.LTGRAY);
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    /**
     * @param progress percentage from 0 to 100
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting the stroke width from half the shorter side keeps the border stroke inside
        // the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - borderPaint.getStrokeWidth();
        float centerY = getHeight() / 2f;
        circle.reset();
        circle.addCircle(getWidth() / 2f, centerY, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        // The fill top is the circle's bottom minus the progress share of the diameter. With
        // radius 50 and progress 25, it sits 25 above the bottom, at centerY + 25; the clip keeps
        // the paint inside the circle.
        canvas.drawRect(0, centerY + radius - 2 * radius * progress / 100, getWidth(), getHeight(), wavePaint);
        canvas.restore();
        canvas.drawPath(circle, borderPaint);
    }
}
