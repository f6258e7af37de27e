/*
 * Stand-in for the zoom view of the image library the app links: an ImageView that fits its
 * picture, zooms with two fingers, pans with one, reports each new picture to onDrawListenter and
 * turns a horizontal swipe (not zoomed, or panned to the edge) into next()/prv().
 */
package com.yun.imageshear;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

    public interface onDrawListenter {
        void onImageDraw();

        void next();

        void prv();
    }

    /** Asks to scale a small picture up to the view on its first fit. */
    public boolean isFirst;

    /** Asks to fit (scaling up if need be) the next picture set, e.g. one loaded from a URL. */
    public boolean isShear;

    public onDrawListenter onDrawListenter;

    private static final int SWIPE = 30;

    private static final float MAX_ZOOM = 4f;

    private Matrix matrix;

    private ScaleGestureDetector scaleDetector;

    private float fitScale = 1f;

    private boolean scaleUp;

    private float downX, downY, lastX, lastY;

    private boolean multiTouch, atLeftEdge, atRightEdge;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = Math.max(fitScale / current, Math.min(detector.getScaleFactor(), fitScale * MAX_ZOOM / current));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageBitmap ends here too; setImageResource (the placeholder) does not
        scaleUp = isFirst || isShear;
        isShear = false;
        fit();
        if (onDrawListenter != null) {
            onDrawListenter.onImageDraw();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        scaleUp = false;
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the picture, scaled to fit the view (scaled up only when asked). */
    private void fit() {
        Drawable d = getDrawable();
        // also reached from the super constructor, before the fields are set
        if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        fitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        if (!scaleUp) {
            fitScale = Math.min(fitScale, 1f);
        }
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Keeps the picture centred where it is smaller than the view, and its edges outside elsewhere. */
    private void apply() {
        RectF rect = imageRect();
        float dx = 0, dy = 0;
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            RectF rect = imageRect();
            atLeftEdge = rect.left >= -1;
            atRightEdge = rect.right <= getWidth() + 1;
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            multiTouch = false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            multiTouch = true;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!multiTouch) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                apply();
            }
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            float dx = event.getX() - downX;
            if (!multiTouch && onDrawListenter != null && Math.abs(dx) >= SWIPE && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                if (dx > 0 && atLeftEdge) {
                    onDrawListenter.prv();
                } else if (dx < 0 && atRightEdge) {
                    onDrawListenter.next();
                }
            }
            break;
        }
        return true;
    }
}
