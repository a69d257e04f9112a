// Stand-in for the Pangle (CSJ) ad SDK: a plain latitude/longitude pair; see README.
package com.bytedance.sdk.openadsdk;

public class TTLocation {

    private final double latitude;
    private final double longitude;

    public TTLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
