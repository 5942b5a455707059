// Stand-in for Google Mobile Ads, which can load no ad here without its servers.
// A native ad with the assets it was made with; price, store and rating are left out, as many ads
// lack them. Impressions and destruction are logged under the tag "NativeAd".
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.TestAds;

public class NativeAd {
    private static final String TAG = "NativeAd";
    private final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;
    private final Image icon;
    final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;
    boolean destroyed;

    /**
     * The real NativeAd is abstract and built only by the SDK; here any caller builds one with
     * whatever assets it passes.
     */
    public NativeAd(String headline, String body, String callToAction, String advertiser, Image icon, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.icon = icon;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public ResponseInfo getResponseInfo() {
        return TestAds.responseInfo();
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /** The first time the ad is bound to a view counts as its one impression, which is paid. */
    void recordImpression() {
        if (impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        Log.d(TAG, "impression " + headline);
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(TestAds.impressionValue());
        }
    }

    /**
     * Only marks and logs the ad, so that a later setNativeAd refuses it; nothing else is
     * released.
     */
    public void destroy() {
        destroyed = true;
        Log.d(TAG, "destroy " + headline);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
