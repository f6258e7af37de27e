package com.sylavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.util.LocalDisplay;

/**
 * Circular loading indicator: a coloured arc that turns round a grey ring while the bar is
 * visible. show() makes it visible, which starts the turning; dismiss() hides it, which stops it.
 * A wrap_content size is 40dp.
 */
public class CountDownProgressBar extends View {

    /** One full turn of the arc, in milliseconds. */
    private static final long TURN_MS = 1000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CountDownProgressBar(Context context) {
        super(context);
        init();
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float stroke = LocalDisplay.dp2px(3);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.cookiebar_color));
    }

    public void show() {
        setVisibility(View.VISIBLE);
        invalidate();
    }

    public void dismiss() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = LocalDisplay.dp2px(40);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(width, height);
        float left = getPaddingLeft() + (width - side) / 2;
        float top = getPaddingTop() + (height - side) / 2;
        oval.set(left + half, top + half, left + side - half, top + side - half);
        canvas.drawOval(oval, ringPaint);
        float start = 360f * (SystemClock.uptimeMillis() % TURN_MS) / TURN_MS;
        canvas.drawArc(oval, start, 90, false, arcPaint);
        // Keeps turning only while it can be seen; a hidden or detached bar draws nothing and so
        // asks for no further frames.
        if (getVisibility() == View.VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
