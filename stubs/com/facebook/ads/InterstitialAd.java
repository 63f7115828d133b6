// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no ad service is reachable here.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StubAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        super.setAdListener(listener);
    }

    /** Only a loaded ad shows, and none ever loads here. */
    public boolean show() {
        return isAdLoaded();
    }
}
