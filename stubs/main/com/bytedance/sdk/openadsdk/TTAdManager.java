// Stand-in for the Pangle (CSJ) ad SDK: creates TTAdNative objects that answer every load with "no ad"; see README.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    /** Error code passed to onError when no ad is available. */
    public static final int NO_AD_CODE = 20001;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // onFullScreenVideoAdLoad is never called here, unlike the SDK when an ad
                        // is filled.
                        listener.onError(NO_AD_CODE, "no ad");
                    }
                });
            }
        };
    }
}
