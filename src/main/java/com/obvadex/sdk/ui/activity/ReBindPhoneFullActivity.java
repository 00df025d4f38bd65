package com.obvadex.sdk.ui.activity;

import android.os.Bundle;

import com.obvadex.sdk.common.c.ResourceIds;

/**
 * Changes the bound phone. The flow is the one of BindPhoneFullActivity: an SMS code sent to the
 * new phone, then cmd 111 binds it to the logged-in user in place of the old one. Only the title
 * differs.
 */
public class ReBindPhoneFullActivity extends BindPhoneFullActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it replaces any title the parent sets there.
        setTitleText(getString(ResourceIds.Strings.changePhone));
    }
}
