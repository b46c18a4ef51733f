// Stand-in for Google Mobile Ads (AdMob), which is not served here: no ad server is reachable.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
