package com.obvadex.sdk.ui.widget.helper;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obvadex.sdk.common.core.AppContext;

/**
 * Swaps a state view into the target's slot in its parent (same index and layout params) and
 * swaps the target back in removeAll. Only one state view is shown at a time: adding a new one
 * replaces the previous one. Not a View itself.
 */
public class ViewHelperImpl implements ViewHelper {

    private final View target;
    /** The state view now in the target's place, null while the target is shown. */
    private View current;
    /** The view that is swapped out: the target, or the SwipeRefreshLayout holding it. */
    private View slotView;

    public ViewHelperImpl(View target) {
        this.target = target;
    }

    @Override
    public View inflate(int layoutId) {
        // With no target, the context from AppContext is used.
        Context context = target != null ? target.getContext() : AppContext.getContext();
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    @Override
    public void addView(View view) {
        if (target == null || view == null) {
            return;
        }
        // Whatever now fills the slot is replaced: the previous state view, or else the slot view.
        View showing = current != null ? current : getSlotView();
        ViewParent vp = showing.getParent();
        if (!(vp instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) vp;
        // A view can have only one parent, so it leaves any old parent before being added here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int index = parent.indexOfChild(showing);
        // The new view always takes the slot view's layout params, never those of the previous
        // state view.
        ViewGroup.LayoutParams params = getSlotView().getLayoutParams();
        parent.removeViewAt(index);
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        current = view;
    }

    @Override
    public void removeAll() {
        if (current == null) {
            return;
        }
        View slot = getSlotView();
        ViewParent vp = current.getParent();
        if (vp instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) vp;
            int index = parent.indexOfChild(current);
            parent.removeViewAt(index);
            // The slot view is re-added only while it has no parent. If it was placed elsewhere,
            // it is left there.
            if (slot.getParent() == null) {
                if (slot.getLayoutParams() != null) {
                    parent.addView(slot, index, slot.getLayoutParams());
                } else {
                    parent.addView(slot, index);
                }
            }
        }
        // Cleared even when current had no parent, so the next addView starts again from the slot
        // view.
        current = null;
    }

    /**
     * A SwipeRefreshLayout only lays out its first child, so a list inside one is swapped
     * together with its SwipeRefreshLayout.
     */
    private View getSlotView() {
        if (slotView != null) {
            return slotView;
        }
        ViewParent parent = target.getParent();
        if (parent == null) {
            // Not attached yet; decide again on the next call.
            return target;
        }
        // Cached once a parent is known. A later move of the target to another parent is not
        // picked up.
        slotView = parent instanceof SwipeRefreshLayout ? (View) parent : target;
        return slotView;
    }
}
