// Stand-in for Google Mobile Ads (AdMob), which is not served here: no ad server is reachable.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
