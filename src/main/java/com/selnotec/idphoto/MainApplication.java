/*
 * Sets up process-wide state when the app starts, in a fixed order: first the static instance,
 * then the default event bus with its generated subscriber index, then the stored preferences, the
 * logging switch and the ad SDK with its privacy controller.
 */
package com.selnotec.idphoto;

import android.app.Application;

import com.selnotec.idphoto.event.EventBusIndex;
import com.selnotec.idphoto.util.AdManager;
import com.selnotec.idphoto.util.AppPreferences;
import com.selnotec.idphoto.util.LogUtil;
import com.selnotec.idphoto.util.PrivacyController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Application entry. instance is set first, because StoragePaths, BitmapUtils and PhotoSheetUtil
 * read resources and folders through it.
 */
public class MainApplication extends Application {
    public static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The default bus uses the prebuilt index, so BaseAppActivity.onMoonEvent is found without
        // reflection. The default bus can be installed only once per process.
        try {
            EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        } catch (EventBusException alreadyInstalled) {
            // If a default bus already exists, installDefaultEventBus throws. The error is only
            // logged, and the bus already in place keeps serving events.
            LogUtil.logError(alreadyInstalled.getMessage());
        }
        // The static getters of AppPreferences need the instance to exist.
        AppPreferences.getInstance(this);
        LogUtil.refreshEnabled(this);
        AdManager.getInstance().init(this, new PrivacyController());
    }
}
