package com.talvito.news.nicaragua.network;

import android.content.Context;
import android.preference.PreferenceManager;

public class RemoteAdType {

    /**
     * Settings key of the home screen's ad network order, codes joined by commas: 2 AdMob, 4 MoPub,
     * 1 StartApp.
     */
    public static final String AD_TYPE_FOR_HOME_SCREEN = "ad_type_for_home_screen";

    public static int[] getAdTypeForHomeScreen(Context context) {
        String[] codes = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(AD_TYPE_FOR_HOME_SCREEN, "2,4,1").split(",");
        int[] adTypes = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            adTypes[i] = Integer.parseInt(codes[i].trim());
        }
        return adTypes;
    }
}
