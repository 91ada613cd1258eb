// Stand-in for the Google Mobile Ads SDK class (the real SDK can't be had here); ads never fill.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing, since every load answers no fill.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
