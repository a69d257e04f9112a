/*
 * Tells the com.bytedance ad SDK which device data it may gather on its own. Among the yes/no
 * switches, only Wi-Fi state is allowed; location, phone state, external storage writes, Android
 * ID and microphone are all refused. Each value getter returns null, so the app supplies no
 * location or identifiers itself.
 */
package com.selnotec.idphoto.util;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;

public class PrivacyController extends TTCustomController {

    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public TTLocation getTTLocation() {
        return null;
    }

    @Override
    public boolean isCanUsePhoneState() {
        // 是否允许SDK主动使用手机硬件参数，如：imei
        return false;
    }

    @Override
    public String getDevImei() {
        return null;
    }

    /**
     * This is the only permission switch here that answers yes.
     */
    @Override
    public boolean isCanUseWifiState() {
        // 是否允许SDK主动使用ACCESS_WIFI_STATE权限
        return true;
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return false;
    }

    @Override
    public String getDevOaid() {
        return null;
    }

    @Override
    public boolean isCanUseAndroidId() {
        return false;
    }

    @Override
    public boolean isCanUsePermissionRecordAudio() {
        //是否使用麦克风
        return false;
    }

    @Override
    public boolean alist() {
        return false;
    }

}
