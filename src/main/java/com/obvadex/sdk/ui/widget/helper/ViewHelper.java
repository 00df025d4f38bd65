package com.obvadex.sdk.ui.widget.helper;

import android.view.View;

/**
 * Shows state views (loading, error) in place of a target view.
 */
public interface ViewHelper {

    /**
     * Inflates a layout with the target's context, without attaching it.
     */
    View inflate(int layoutId);

    /**
     * Shows the view in place of the target (or of the state view shown before).
     */
    void addView(View view);

    /**
     * Removes every state view and shows the target again.
     */
    void removeAll();
}
