/*
 * Self-loading native banner ad view. Each constructor calls init, which adds a centered "Loading
 * Ad" placeholder, builds a banner ad from the fb_native_banner string resource, attaches a
 * listener and starts the load. The listener hides the placeholder whether the load fails or
 * succeeds. On success it renders the ad with the HEIGHT_50 template and appends it to this
 * layout. No outside calls are needed after construction; click, impression and media callbacks do
 * nothing.
 */
package com.velmevia.nature.photoframe.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.velmevia.nature.photoframe.R;

public class FBNativeBanner50 extends LinearLayout {
   public FBNativeBanner50(Context context) {
      super(context);
      this.init();
   }

   public FBNativeBanner50(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public FBNativeBanner50(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init();
   }

   private void init() {
      final TextView loadingText = new TextView(this.getContext());
      loadingText.setGravity(Gravity.CENTER);
      loadingText.setText("Loading Ad");
      // The placeholder spans the width at 100 px tall until the ad loads or
      // fails.
      loadingText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 100));
      this.addView(loadingText);
      // Created before the listener so the callback can capture it; its colors are set only once
      // an ad has arrived.
      final NativeAdViewAttributes attributes = new NativeAdViewAttributes();

      final NativeBannerAd nativeBannerAd = new NativeBannerAd(this.getContext(), this.getResources().getString(R.string.fb_native_banner));
      nativeBannerAd.setAdListener(new NativeAdListener() {
         @Override
         public void onError(Ad ad, AdError adError) {
            // On failure only the placeholder is hidden and no ad view is added, so nothing takes
            // its place.
            loadingText.setVisibility(GONE);
         }

         @Override
         public void onAdLoaded(Ad ad) {
            loadingText.setVisibility(GONE);
            attributes.setBackgroundColor(Color.WHITE);
            attributes.setTitleTextColor(Color.BLACK);
            attributes.setDescriptionTextColor(Color.BLACK);
            attributes.setButtonBorderColor(Color.RED);
            attributes.setButtonTextColor(Color.RED);
            // The styling is applied before this call because render takes the attributes as an
            // argument when it builds the view.
            View adView = NativeBannerAdView.render(getContext(), nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50, attributes);
            addView(adView);
         }

         @Override
         public void onAdClicked(Ad ad) {

         }

         @Override
         public void onLoggingImpression(Ad ad) {

         }

         @Override
         public void onMediaDownloaded(Ad ad) {

         }
      });
      // The request starts during construction, so every instance, whether inflated from XML or
      // created in code, fetches its own ad.
      nativeBannerAd.loadAd();
   }
}
