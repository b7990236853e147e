// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it shows no ads and
// calls no server, so that the app's own ad code can run.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
