// Stand-in for Google Mobile Ads, which can load no ad here without its servers.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenTestAd;
import com.google.android.gms.ads.TestAds;

public class AppOpenAd extends FullScreenTestAd {
    public static void load(Context context, String adUnit, AdRequest request, AppOpenAdLoadCallback callback) {
        TestAds.load(adUnit, callback, AppOpenAd::new);
    }

    public void show(Activity activity) {
        // The activity is ignored and nothing is displayed.
        show(() -> {
        });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
