// Stand-in for the Pangle (CSJ) ad SDK: the location type of TTCustomController; see README.
package com.bytedance.sdk.openadsdk;

/**
 * Holds no coordinates here, unlike the SDK's class.
 */
public class TTLocation {
}
