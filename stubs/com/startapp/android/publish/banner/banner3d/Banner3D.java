// Stand-in for the StartApp SDK, which is not served here: no ad server is reachable, so the
// banner, a plain view, loads itself when made and reports no fill.
package com.startapp.android.publish.banner.banner3d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.android.publish.banner.BannerListener;

public class Banner3D extends View {

    private BannerListener listener;

    public Banner3D(Context context) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(Banner3D.this);
                }
            }
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        listener = bannerListener;
    }
}
