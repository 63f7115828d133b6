// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no ad service is reachable here.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What every ad of the stand-in shares: loadAd ends in onError on the main looper, nothing ever loads. */
class StubAd implements Ad {
    private AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(StubAd.this, new AdError());
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
