// Stand-in for the Google Mobile Ads SDK class (the real SDK can't be had here); ads never fill.
package com.google.android.gms.ads;

/**
 * Ad event callbacks. Every method does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
