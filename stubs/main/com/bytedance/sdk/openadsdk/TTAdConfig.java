// Stand-in for the Pangle (CSJ) ad SDK: the config passed to TTAdSdk.init; no ad is ever fetched; see README.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    public static class Builder {

        /**
         * The app id is dropped; the SDK's config keeps it.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
