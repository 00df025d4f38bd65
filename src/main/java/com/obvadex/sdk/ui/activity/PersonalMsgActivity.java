package com.obvadex.sdk.ui.activity;

import android.os.Bundle;

import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.ui.account.MessageFragment;

/**
 * Personal messages: hosts MessageFragment (service-message header and the message list) under
 * the title bar.
 */
public class PersonalMsgActivity extends BaseTitleActivity {

    /**
     * The layout must contain layoutContainer, which receives the fragment.
     */
    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityMsgList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的消息");
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // commit is asynchronous, so the fragment is attached after onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(ResourceIds.Id.layoutContainer, MessageFragment.newInstance())
                    .commit();
        }
    }
}
