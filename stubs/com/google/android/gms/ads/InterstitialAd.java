// Stand-in for the ads SDK, which no registry here serves. There is no ad network: loadAd logs the
// request (tag "Ads") and tells the listener at once that the ad is loaded; show logs and
// displays nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, onAdLoaded runs synchronously inside loadAd, before it returns.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial " + adUnitId);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void show() {
        Log.i("Ads", "show " + adUnitId);
    }
}
