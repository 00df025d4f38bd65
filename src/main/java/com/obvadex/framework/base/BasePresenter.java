package com.obvadex.framework.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvadex.framework.FwManager;

/**
 * MVP base: keeps the view and a Context and receives the host's lifecycle calls.
 */
public class BasePresenter<V> {

    protected V mView;
    protected Context mContext;

    /**
     * Without a view, the Context comes from FwManager, which is null before FwManager.init.
     */
    public BasePresenter() {
        this(null);
    }

    public BasePresenter(V view) {
        mView = view;
        // Context order: the view itself, then an attached fragment's activity, then the
        // application context.
        if (view instanceof Context) {
            mContext = (Context) view;
        } else if (view instanceof Fragment && ((Fragment) view).getActivity() != null) {
            mContext = ((Fragment) view).getActivity();
        } else {
            mContext = FwManager.getContext();
        }
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called by the host when it is destroyed. */
    public void onDestroy() {
    }
}
