package com.obvadex.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvadex.framework.utils.ToastUtil;

/**
 * Activity base: sets the layout from getLayoutResId (skipped when 0), creates the presenter
 * and forwards lifecycle calls to it.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            // The layout is set before initPresenter, so the presenter can already find the
            // content views.
            setContentView(layoutResId);
        }
        // May be null, which is why every forward below checks it.
        mPresenter = initPresenter();
    }

    /** Layout of the screen; 0 means the subclass sets its own content. */
    protected int getLayoutResId() {
        return 0;
    }

    /** Creates the presenter; none by default. */
    public BasePresenter initPresenter() {
        return null;
    }

    public BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            // The presenter sees the result after the activity's own handling.
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Runs after the activity's own onDestroy.
            mPresenter.onDestroy();
        }
    }

    protected void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /** Hides the soft keyboard of the activity's focused view (or its window). */
    public void hideSoftInput(Activity activity) {
        // The activity passed in need not be this one.
        BaseFragment.hideKeyboard(activity);
    }
}
