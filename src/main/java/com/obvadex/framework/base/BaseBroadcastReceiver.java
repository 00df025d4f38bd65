package com.obvadex.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Concrete receiver base; subclasses override onReceive and may call super.
 */
public class BaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * Empty on purpose, so a subclass that calls super loses nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
