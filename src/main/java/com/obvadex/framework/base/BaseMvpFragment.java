package com.obvadex.framework.base;

import android.os.Bundle;

/**
 * BaseFragment with a presenter created in onCreate and lifecycle forwarding.
 */
public abstract class BaseMvpFragment extends BaseFragment {

    protected BasePresenter mPresenter;

    /** Creates the presenter; none by default. */
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, when the fragment is attached, so BasePresenter(this) gets the
        // activity as its Context. The views do not exist yet at this point.
        mPresenter = initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter's onDestroy runs after the fragment's.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
