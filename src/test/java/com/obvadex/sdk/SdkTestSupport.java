package com.obvadex.sdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.obvadex.framework.helper.ActivityHolder;
import com.obvadex.sdk.api.EGameSDK;
import com.obvadex.sdk.api.SdkConfig;
import com.obvadex.sdk.common.pay.activity.PayOrderActivity;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.sdk.ui.activity.PayActivity;
import com.obvadex.stub.StubServer;
import com.obvadex.stub.StubState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.URI;

/**
 * Test setup: the device has storage mounted, the backend stand-in runs on the port of the
 * manifest's server setting, and the SDK is initialised the way a game does it.
 */
public final class SdkTestSupport {
    public static final long APP_ID = 10001;
    public static final String APP_KEY = "test-app-key";

    /** Mounts storage and starts the stand-in, fresh, on the port the manifest names. */
    public static StubState startServer() throws Exception {
        // Each test is a fresh process: statics the SDK keeps for the process life start over.
        LoginActivity.isActive = false;
        PayActivity.sActive = false;
        PayOrderActivity.payFlowActive = false;
        // Clears the SDK's static current user, so a login cannot leak in from an earlier test.
        UserManager.setCurrentUser(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Each test has a new Application, but FwManager registers ActivityHolder once per process.
        app.registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
        String url = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("egame_server_url");
        StubServer.start(new URI(url).getPort());
        StubState state = StubServer.get();
        state.reset();
        state.setAppKey(APP_ID, APP_KEY);
        return state;
    }

    /** startServer, then EGameSDK.init as a game calls it. */
    public static StubState start() throws Exception {
        StubState state = startServer();
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig config = new SdkConfig();
        config.setAppId(APP_ID);
        config.setAppKey(APP_KEY);
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        config.setOrientation(0);
        EGameSDK.init(app, config);
        return state;
    }
}
