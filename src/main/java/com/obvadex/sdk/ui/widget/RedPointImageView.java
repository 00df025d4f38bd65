package com.obvadex.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can draw a red dot (an unread mark) at its top right corner.
 */
public class RedPointImageView extends ImageView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Diameter of the dot in px. */
    private int dotSize;
    private boolean showDot;

    public RedPointImageView(Context context) {
        this(context, null);
    }

    public RedPointImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPointImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        // The default diameter is 8 dp, for example 24 px at density 3.
        dotSize = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the dot's diameter in px.
     */
    public void setDotSize(int px) {
        // Negative sizes become 0, and onDraw then draws no dot.
        dotSize = Math.max(0, px);
        invalidate();
    }

    public int getDotSize() {
        return dotSize;
    }

    /**
     * Shows or hides the dot; it is hidden by default.
     */
    public void setShowDot(boolean show) {
        // Redraws only when the value actually changes.
        if (showDot != show) {
            showDot = show;
            invalidate();
        }
    }

    public boolean isShowDot() {
        return showDot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showDot || dotSize <= 0) {
            return;
        }
        // A dot wider than the view is shrunk to fit.
        float radius = Math.min(dotSize, Math.min(getWidth(), getHeight())) / 2f;
        float cx = getWidth() - getPaddingRight() - radius;
        float cy = getPaddingTop() + radius;
        // If the right padding would push the dot past the left edge, the padding is ignored and
        // the dot sits against the right edge.
        if (cx - radius < 0) {
            cx = getWidth() - radius;
        }
        canvas.drawCircle(cx, cy, radius, dotPaint);
    }
}
