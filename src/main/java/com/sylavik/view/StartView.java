package com.sylavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sylavik.util.LocalDisplay;

/**
 * One rating star. The star is drawn grey and then filled in colour from the left up to the
 * progress percentage, so 0 is an empty star and 100 a full one. A wrap_content size is 20dp.
 */
public class StartView extends View {

    private static final int EMPTY_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int FILL_COLOR = Color.rgb(0xFF, 0xA8, 0x00);

    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starLeft;
    private float starWidth;

    public StartView(Context context) {
        super(context);
    }

    public StartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * percent runs from 0 (empty) to 100 (full); values outside are clamped.
     */
    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = LocalDisplay.dp2px(20);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A five-pointed star centred in the content box, point up.
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        float outer = Math.min(width, height) / 2f;
        float inner = outer * 0.382f;
        starLeft = cx - outer;
        starWidth = outer * 2;
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(EMPTY_COLOR);
        canvas.drawPath(star, paint);
        if (progress > 0) {
            canvas.save();
            canvas.clipRect(0, 0, starLeft + starWidth * progress / 100f, getHeight());
            paint.setColor(FILL_COLOR);
            canvas.drawPath(star, paint);
            canvas.restore();
        }
    }
}
