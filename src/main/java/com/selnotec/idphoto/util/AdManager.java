/*
 * Keeps one AdManager per process, which configures the ad SDK and hands out ad loaders. init
 * passes the app id and a TTCustomController to TTAdSdk. createAdNative asks the SDK's manager for
 * a new TTAdNative on every call.
 */
package com.selnotec.idphoto.util;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * Lazily created singleton around the CSJ (Pangle) ad SDK. MainApplication calls init once at
 * start-up; activities then ask it for a TTAdNative to load ads with.
 */
public class AdManager {

    /**
     * Placeholder for the CSJ app id; the real id is not part of this build.
     */
    private static final String APP_ID = "CSJ_APP_ID";

    private static AdManager instance;

    private AdManager() {
    }

    /**
     * Created on the first call, with no locking.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Initialises the SDK with the app id and the privacy controller.
     */
    public void init(Context context, TTCustomController controller) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(APP_ID)
                .customController(controller)
                .build();
        // MainApplication calls this from onCreate, which runs before any activity of the process
        // is created.
        TTAdSdk.init(context, config);
    }

    /**
     * Creates a new ad loader bound to the given activity.
     */
    public TTAdNative createAdNative(Activity activity) {
        return TTAdSdk.getAdManager().createAdNative(activity);
    }
}
