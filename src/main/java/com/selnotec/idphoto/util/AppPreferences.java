/*
 * Keeps app settings in one private SharedPreferences file behind a lazily built, process-wide
 * instance. The settings are the API host, an access token and its expiry, ad and privacy flags,
 * the app version and an app download URL. getInstance must run once before any static accessor,
 * because the static prefs field is assigned only in the constructor. Every setter commits with
 * apply(), so later reads see the value at once while the disk write happens in the background.
 * setAdOpenConfig also derives and stores the download URL from the config string it saves.
 */
package com.selnotec.idphoto.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ClassName: AppPreferences
 * Description: SharedPreferences数据管理
 */
public class AppPreferences {
    /**
     * Built on the first getInstance call and never replaced, so later calls ignore their context
     * argument.
     */
    private static AppPreferences instance;
    /**
     * Static so the static accessors can reach it without an instance; null until the constructor
     * has run.
     */
    private static SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("ilikeidphoto",
                Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            // Only the application context is passed on, so handing in an Activity does not keep
            // that Activity reachable through this long-lived instance.
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 百度 access_token
     */
    public static final String KEY_BAIDU_ACCESS_TOKEN = "baiduAccessToken";

    public static final String KEY_BAIDU_ACCESS_TOKEN_EXPIRE_TIME = "baiduAccessTokenExpireTime";

    /**
     * 是否需要初始化证件照尺寸数据
     */
    public static final String KEY_NEED_INIT_PHOTO_SIZE_DATA = "needInitPhotoSizeData";

    /**
     * 是否显示广告，默认false
     */
    public static final String KEY_IS_SHOW_AD = "isShowAd";

    /**
     * 当前项目版本
     */
    public static final String KEY_VERSION = "version";

    /**
     * 广告配置
     */
    public static final String KEY_AD_OPEN_CONFIG = "adOpenConfig";

    /**
     * 下载网址
     */
    private static final String KEY_DOWN_APK_URL = "downApkUrl";

    /**
     * 人像分割服务地址，token 与 body_seg 两个接口共用
     */
    public static final String KEY_API_HOST = "apiHost";

    public String getApiHost() {
        // Returns a built-in default host until setApiHost has stored another.
        return prefs.getString(KEY_API_HOST, "https://aip.baidubce.com");
    }

    public void setApiHost(String apiHost) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_API_HOST, apiHost);
        editor.apply();
    }

    public static void setVersion(String version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_VERSION, version);
        editor.apply();
    }

    public String getAdOpenConfig() {
        return prefs.getString(KEY_AD_OPEN_CONFIG, "");
    }

    /**
     * A plain substring test on the whole config, so the segment also matches inside a longer
     * entry. An unset config reads as empty and matches only an empty segment.
     */
    public boolean isAdOpenConfigContaining(String seg) {
        return getAdOpenConfig().contains(seg);
    }

    public boolean isAdOpenConfigContainingAny(String seg) {
        return getAdOpenConfig().contains(seg);
    }

    public String getBaiduAccessToken() {
        return prefs.getString(KEY_BAIDU_ACCESS_TOKEN, "");
    }

    public String getDownApkUrl() {
        return prefs.getString(KEY_DOWN_APK_URL, "");
    }

    /**
     * An expiry that was never stored reads as 0, so a token without a stamp counts as expired. An
     * expiry exactly equal to now still counts as valid.
     */
    public boolean isBaiduAccessTokenExpired() {
        long time = prefs.getLong(KEY_BAIDU_ACCESS_TOKEN_EXPIRE_TIME, 0);
        return (time - System.currentTimeMillis()) < 0;
    }

    public boolean isShowAd() {
        return prefs.getBoolean(KEY_IS_SHOW_AD, false);
    }

    public static String getVersion() {
        // Reads "0" when no version has been stored.
        return prefs.getString(KEY_VERSION, "0");
    }

    public static boolean isNeedInitPhotoSizeData() {
        // Defaults to true, so the size data counts as needing initialisation until someone stores
        // false.
        return prefs.getBoolean(KEY_NEED_INIT_PHOTO_SIZE_DATA, true);
    }

    public static final String KEY_YINSI = "yinsi";

    public static boolean isPrivacyAccepted() {
        // Defaults to true when nothing has been stored.
        return prefs.getBoolean(KEY_YINSI, true);
    }

    /**
     * 用户接受隐私协议
     */
    public static void setPrivacyAccepted(boolean isAccept) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_YINSI, isAccept);
        editor.apply();
    }

    public void setAdOpenConfig(String adOpenConfig) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_AD_OPEN_CONFIG, adOpenConfig);
        editor.apply();
        // Runs after the config write, so every new config re-derives the download URL, and a
        // config without a usable entry clears it to empty.
        saveDownApkUrlFromConfig(adOpenConfig);
    }

    // 取第一个 appDownUrl= 项的值，格式不对则为空
    private void saveDownApkUrlFromConfig(String adOpenConfig) {
        // adOpenConfig must not be null. Example: "x=1; appDownUrl=abc" splits into "x=1" and "
        // appDownUrl=abc". The trimmed second entry matches, its untrimmed text splits on '=' into
        // two parts, and "abc" is stored. A value that itself contains '=' gives more than two
        // parts and leaves the URL empty. Only the first matching entry is examined.
        String[] pairWords = adOpenConfig.split(";");
        String downApkUrl = "";
        for (String pairWord : pairWords) {
            String trimStr = CommonUtils.trimOrEmpty(pairWord);
            if (trimStr.startsWith("appDownUrl=")) {
                String[] keyVal = pairWord.split("=");
                if (keyVal.length == 2) {
                    downApkUrl = keyVal[1];
                }
                break;
            }
        }
        setDownApkUrl(downApkUrl);
    }

    public void setBaiduAccessToken(String baiduAccessToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_BAIDU_ACCESS_TOKEN, baiduAccessToken);
        editor.apply();
    }

    public void setDownApkUrl(String downApkUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_DOWN_APK_URL, downApkUrl);
        editor.apply();
    }

    public void setBaiduAccessTokenExpiry() {
        // Stamps an expiry 20 days (1,728,000,000 ms) after the moment of the call;
        // isBaiduAccessTokenExpired compares the current time against this stamp.
        long expiredAt = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 20;//20天
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_BAIDU_ACCESS_TOKEN_EXPIRE_TIME, expiredAt);
        editor.apply();
    }

    public void setShowAd(boolean isShowAd) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_SHOW_AD, isShowAd);
        editor.apply();
    }

    public static void setNeedInitPhotoSizeData(boolean needInitPhotoSizeData) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_NEED_INIT_PHOTO_SIZE_DATA, needInitPhotoSizeData);
        editor.apply();
    }
}
