// Stand-in for the Tencent GDT (Youlianghui) ad SDK: loadAD always answers onNoAD on the main looper and show does nothing; see README.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    /** Error code passed to onNoAD when no ad is available. */
    public static final int NO_AD_CODE = 5004;

    private final UnifiedInterstitialADListener listener;

    /**
     * The activity and posId are ignored here, whereas the real SDK requests its ad for that
     * placement.
     */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        // Options are ignored: no ad ever plays.
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD_CODE, "no ad"));
            }
        });
    }

    public void show() {
        // No ad is ever loaded, so there is nothing to show.
    }
}
