// Stand-in for Google Mobile Ads, which can load no ad here without its servers.
// This class is the stand-in's own: it decides what a request for a unit gets. A well-formed unit
// (ca-app-pub-<16 digits>/<10 digits>) gets a test ad, any other fails as an invalid request. Every
// answer comes later on the main looper, as it would from the network.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class TestAds {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private TestAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isWellFormed(String adUnit) {
        return adUnit != null && adUnit.matches("ca-app-pub-\\d{16}/\\d{10}");
    }

    public static LoadAdError invalidRequest(String adUnit) {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: malformed ad unit " + adUnit);
    }

    /** The source named as the loaded adapter of each answer; null when answers name none. */
    public static String adSourceName = "TestAdSource";

    public static ResponseInfo responseInfo() {
        return new ResponseInfo(adSourceName == null ? null : new AdapterResponseInfo(adSourceName));
    }

    /** What one impression of a test ad earns: 1000 micros of USD, an estimate (precision 1). */
    public static AdValue impressionValue() {
        return new AdValue(1, "USD", 1000);
    }

    public static <AdT> void load(String adUnit, AdLoadCallback<AdT> callback, Supplier<AdT> ad) {
        post(() -> {
            if (isWellFormed(adUnit)) {
                callback.onAdLoaded(ad.get());
            } else {
                callback.onAdFailedToLoad(invalidRequest(adUnit));
            }
        });
    }
}
