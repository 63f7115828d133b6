// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no ad service is reachable here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_50, HEIGHT_100, HEIGHT_120
    }

    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
