package com.obvadex.sdk.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose link spans (for example from Html.fromHtml) are clickable. Touches on a link go
 * to the link, as with LinkMovementMethod; every other touch is handled as by a plain TextView,
 * so the view's own click listener and the clicks of a list row around it keep working
 * (LinkMovementMethod set on the view would swallow those).
 */
public class LinkTextView extends TextView {

    /**
     * The link under the last ACTION_DOWN. While it is non-null, this view owns the current
     * gesture.
     */
    private ClickableSpan pressedSpan;

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Returning true on a DOWN over a link keeps the rest of that gesture here. A DOWN
        // anywhere else gets plain TextView handling.
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpanAt(event);
            if (pressedSpan != null) {
                return true;
            }
        } else if (pressedSpan != null) {
            if (action == MotionEvent.ACTION_UP) {
                ClickableSpan span = pressedSpan;
                pressedSpan = null;
                // The link is followed only when the finger is lifted on the same link.
                if (span == findSpanAt(event)) {
                    span.onClick(this);
                }
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                pressedSpan = null;
                return true;
            }
            // Moves during a link gesture are consumed. Whether the link fires is decided only on
            // UP.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The link span under the touch point, or null.
     */
    private ClickableSpan findSpanAt(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        // Converts to layout coordinates. For example, a touch at x=50 with 10 px total left
        // padding and no scroll is x=40 in the layout.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // Touches right of the line's end are not on the last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        // Where link spans overlap, the first one returned wins.
        return spans.length > 0 ? spans[0] : null;
    }

    /**
     * For callers that want the plain LinkMovementMethod behaviour instead (the whole view then
     * handles its touches).
     */
    public void useLinkMovementMethod() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
