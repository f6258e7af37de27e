/*
 * Stand-in for support-v4's SwipeRefreshLayout with the members of later support-v4 releases that
 * the app calls (19.1.0, the release on Maven Central, lacks setColorSchemeResources, setSize,
 * LARGE, setProgressBackgroundColor and setProgressViewEndTarget). It replaces that one class of
 * the 19.1.0 jar: a small pull to refresh around a single child, with a drawn spinner.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {

    public static final int LARGE = 0;

    public static final int DEFAULT = 1;

    private static final float DRAG_RATE = .5f;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;

    private boolean refreshing;

    private boolean beingDragged;

    private float downY;

    /** Distance the spinner has been pulled down, in pixels. */
    private float pull;

    private final int touchSlop;

    private final float density;

    private int diameter;

    /** Where the spinner's bottom edge rests while refreshing; also the pull needed to refresh. */
    private int endTarget;

    private boolean scale;

    private int[] colors = {0xFF000000};

    private int angle;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF arcBounds = new RectF();

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
        diameter = (int) (40 * density);
        endTarget = (int) (64 * density);
        circlePaint.setColor(0xFFFAFAFA);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; unlike a pull, this does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        // Hiding is instant here; the support class animates the spinner away.
        this.refreshing = refreshing;
        pull = 0;
        invalidate();
    }

    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getResources().getColor(colorResIds[i]);
        }
    }

    public void setSize(int size) {
        diameter = (int) ((size == LARGE ? 56 : 40) * density);
        invalidate();
    }

    public void setProgressBackgroundColor(int colorResId) {
        circlePaint.setColor(getResources().getColor(colorResId));
    }

    public void setProgressViewEndTarget(boolean scale, int end) {
        this.scale = scale;
        endTarget = end;
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            beingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only the first pointer is followed; the support class tracks an active pointer and
            // switches when one lifts.
            if (!beingDragged && !refreshing && isEnabled() && !canChildScrollUp() && ev.getY() - downY > touchSlop) {
                beingDragged = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            beingDragged = false;
            break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            beingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - downY;
            if (!beingDragged && !canChildScrollUp() && dy > touchSlop) {
                beingDragged = true;
            }
            if (beingDragged) {
                pull = Math.max(0, dy * DRAG_RATE);
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
            boolean refresh = beingDragged && pull > endTarget;
            beingDragged = false;
            // A pull released short of endTarget vanishes at once; the support class animates the
            // spinner back up.
            setRefreshing(refresh);
            if (refresh && listener != null) {
                listener.onRefresh();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            beingDragged = false;
            setRefreshing(false);
            break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing && pull <= 0) {
            return;
        }
        // The spinner is drawn on the canvas rather than held as a child view, as the support
        // class does, so getChildAt(0) is always the content.
        float progress = refreshing ? 1 : Math.min(1, pull / endTarget);
        float radius = diameter / 2f * (scale ? progress : 1);
        float bottom = refreshing ? endTarget : Math.min(pull, endTarget);
        float cx = getWidth() / 2f;
        float cy = bottom - diameter / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float r = radius * .55f;
        arcPaint.setStrokeWidth(radius * .18f);
        arcPaint.setColor(colors[(angle / 360) % colors.length]);
        arcBounds.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(arcBounds, angle - 90, 300 * progress, false, arcPaint);
        if (refreshing) {
            angle = (angle + 8) % (360 * colors.length);
            postInvalidateOnAnimation();
        }
    }
}
