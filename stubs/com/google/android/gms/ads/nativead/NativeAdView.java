// Stand-in for Google Mobile Ads, which can load no ad here without its servers.
// The view an ad is bound to. Only the call-to-action view is kept: a click on it reports to the
// ad's AdListener. Binding records the impression; a destroyed ad is refused with a warning.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View callToActionView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /**
     * This setter and the asset setters below ignore their view, unlike the real ad view, which
     * registers each one.
     */
    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    public void setIconView(View view) {
    }

    public void setStoreView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    public void setStarRatingView(View view) {
    }

    public void setNativeAd(NativeAd ad) {
        if (ad.destroyed) {
            Log.w("NativeAd", "setNativeAd: the ad was destroyed " + ad.getHeadline());
            return;
        }
        if (callToActionView != null) {
            callToActionView.setOnClickListener(v -> ad.adListener.onAdClicked());
        }
        ad.recordImpression();
    }
}
