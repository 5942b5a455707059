// Stand-in for Google Mobile Ads, which can load no ad here without its servers.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnit;
    private final NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(String adUnit, NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener, AdListener adListener) {
        this.adUnit = adUnit;
        this.onNativeAdLoadedListener = onNativeAdLoadedListener;
        this.adListener = adListener;
    }

    /** A well-formed unit gets a test ad whose headline names the unit; clicks go to the AdListener. */
    public void loadAd(AdRequest request) {
        // The request argument is ignored and no network is used: the only check is the unit's
        // form, and a malformed unit fails with code 1 on the main looper.
        TestAds.post(() -> {
            if (TestAds.isWellFormed(adUnit)) {
                onNativeAdLoadedListener.onNativeAdLoaded(new NativeAd("Test ad for " + adUnit,
                        "This is a test ad, delivered without the ad servers.", "Install", "Test Advertiser",
                        new NativeAd.Image(new ColorDrawable(Color.GRAY)), adListener));
            } else {
                adListener.onAdFailedToLoad(TestAds.invalidRequest(adUnit));
            }
        });
    }

    public static class Builder {
        private final String adUnit;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnit) {
            this.adUnit = adUnit;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            this.onNativeAdLoadedListener = onNativeAdLoadedListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnit, onNativeAdLoadedListener, adListener);
        }
    }
}
