// Stand-in for Google Mobile Ads (AdMob), which is not served here: no ad server is reachable.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
