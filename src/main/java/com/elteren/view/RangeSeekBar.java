/*
 * Draws a track with two round thumbs whose positions are fractions from 0 to 1 in mNormMin and
 * mNormMax; the setters and the touch handling keep mNormMin <= mNormMax. onDraw turns the
 * fractions into pixels through x, and value turns them into the typed range for the listener. The
 * listener hears about every move only when notify-while-dragging is on; otherwise it hears once,
 * on release.
 */
package com.elteren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.jch.pro.R;

/**
 * 双滑块区间选择条：取值 = min + 归一化位置(0..1) * (max - min)，Integer 四舍五入，其余类型按 Double 返回
 */
public class RangeSeekBar<T extends Number> extends View {
    private final T mMin;
    private final T mMax;
    private double mNormMin = 0;
    private double mNormMax = 1;
    private boolean mNotifyWhileDragging;
    /**
     * Which thumb the current gesture moves; it is chosen on ACTION_DOWN and kept, except while
     * the two thumbs coincide.
     */
    private boolean mDragMin;
    private OnRangeSeekBarChangeListener<T> mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final int mColor;

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(T min, T max, Context context) {
        super(context);
        mMin = min;
        mMax = max;
        // A 10dp radius that also sets the stroke width (one third of it), the inset of the track
        // ends, and the measured size.
        mRadius = 10 * getResources().getDisplayMetrics().density;
        mColor = getResources().getColor(R.color.main);
        mPaint.setStrokeWidth(mRadius / 3);
    }

    public void setNotifyWhileDragging(boolean flag) {
        mNotifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    /** 超出 0..1 的值取边界；越过另一端时把它一起推过去 */
    public void setNormalizedMinValue(double value) {
        mNormMin = Math.max(0, Math.min(1, value));
        mNormMax = Math.max(mNormMax, mNormMin);
        invalidate();
    }

    public void setNormalizedMaxValue(double value) {
        mNormMax = Math.max(0, Math.min(1, value));
        // Mirrors the min setter: a max below mNormMin drags mNormMin down with it, so min 0.6
        // followed by max 0.2 leaves both at 0.2.
        mNormMin = Math.min(mNormMin, mNormMax);
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private T value(double norm) {
        double v = mMin.doubleValue() + norm * (mMax.doubleValue() - mMin.doubleValue());
        // Example: with Integer bounds 0 and 100, norm 0.375 gives 37.5, which rounds to 38; with
        // Double bounds, 37.5 is returned as is.
        return (T) (mMin instanceof Integer ? (Number) (int) Math.round(v) : (Number) v);
    }

    private float x(double norm) {
        // Thumb centres stay one radius inside each edge: width 300, radius 30 and norm 0.5 give
        // 30 + 0.5 * 240 = 150.
        return (float) (mRadius + norm * (getWidth() - 2 * mRadius));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always four radii, whatever the height spec says; the width takes the spec
        // size, or twenty radii when the spec is unspecified.
        setMeasuredDimension(getDefaultSize((int) (mRadius * 20), widthMeasureSpec), (int) (mRadius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(mRadius, y, getWidth() - mRadius, y, mPaint);
        mPaint.setColor(mColor);
        canvas.drawLine(x(mNormMin), y, x(mNormMax), y, mPaint);
        canvas.drawCircle(x(mNormMin), y, mRadius, mPaint);
        canvas.drawCircle(x(mNormMax), y, mRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inverse of x, clamped so that a touch beyond either end pins to 0 or 1.
        double n = Math.max(0, Math.min(1, (event.getX() - mRadius) / (getWidth() - 2 * mRadius)));
        int action = event.getAction();
        // A tie goes to the max thumb unless the touch lies left of the min thumb: with min 0.2,
        // max 0.6 and a touch at 0.4, the max thumb moves.
        if (action == MotionEvent.ACTION_DOWN) {
            // 按下时选离得近的滑块
            mDragMin = Math.abs(n - mNormMin) < Math.abs(n - mNormMax) || n < mNormMin;
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // This is checked on every move, so with both thumbs at 0.5, a move to 0.3 takes the
            // min thumb and a move to 0.7 takes the max thumb.
            if (mNormMin == mNormMax) {
                // 两个滑块重合时按拖动方向选
                mDragMin = n < mNormMin;
            }
            if (mDragMin) {
                // Clamping against the other thumb keeps the order; a dragged thumb stops where it
                // meets the other one.
                mNormMin = Math.min(n, mNormMax);
            } else {
                mNormMax = Math.max(n, mNormMin);
            }
            invalidate();
            // With notify-while-dragging off, only ACTION_UP reports, once per gesture.
            if ((mNotifyWhileDragging || action == MotionEvent.ACTION_UP) && mListener != null) {
                mListener.onRangeSeekBarValuesChanged(this, value(mNormMin), value(mNormMax));
            }
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
