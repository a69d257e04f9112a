// Stand-in for the Pangle (CSJ) ad SDK: ad load type passed in AdSlot; see README.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
