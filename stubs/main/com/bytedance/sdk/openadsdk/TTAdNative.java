// Stand-in for the Pangle (CSJ) ad SDK: the ad loader interface; the stand-in implementation never delivers an ad; see README.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    /**
     * Only this loader here; the SDK interface declares many more.
     */
    void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener);

    interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }
}
