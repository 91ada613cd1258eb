// Stand-in for the Google Mobile Ads SDK class (the real SDK can't be had here); ads never fill.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing: there is no SDK to start.
     */
    public static void initialize(Context context, String appId) {
    }
}
