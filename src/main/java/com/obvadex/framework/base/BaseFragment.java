/*
 * Lets fragments name their layout by resource id and provides toast helpers and a keyboard-hiding
 * routine that BaseActivity also calls.
 */
package com.obvadex.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obvadex.framework.utils.ToastUtil;

/**
 * Fragment base: inflates getLayoutResId in onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    protected void showToast(int resId) {
        ToastUtil.show(resId);
    }

    protected void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Package-private static so BaseActivity can share it. With nothing focused, the decor view
     * still supplies a window token. A null activity or missing input manager makes the call do
     * nothing.
     */
    static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
