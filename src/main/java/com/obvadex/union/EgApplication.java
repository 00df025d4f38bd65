package com.obvadex.union;

import android.app.Application;

import com.obvadex.union.core.SdkState;
import com.obvadex.union.impl.EGamePlugin;

/**
 * The union layer's start: gives SdkState the app context and the EGame plugin. The game then
 * calls SdkState.initSdk().
 */
public class EgApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The context and the created flag are in place before the plugin is constructed and
        // before onApplicationCreate runs.
        SdkState.setAppContext(this);
        SdkState.setApplicationCreated(true);
        EGamePlugin plugin = new EGamePlugin(this);
        SdkState.setPlugin(plugin);
        plugin.onApplicationCreate(this);
    }
}
