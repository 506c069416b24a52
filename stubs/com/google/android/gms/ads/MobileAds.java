// Stand-in for the ads SDK, which no registry here serves: there is no ad network, so
// initialising only logs (tag "Ads").
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "initialize " + appId);
    }
}
