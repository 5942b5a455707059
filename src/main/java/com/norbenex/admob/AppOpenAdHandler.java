/*
 * All state is static and shared by every caller: the unit, the held ad and two flags. init must
 * run first, because LoadAd returns at once while adUnit is empty. After that, Show either
 * displays the held ad or, with none held, starts a load and returns, so that call shows nothing.
 * The dismiss and failure callbacks both go through LoadNext, which empties the slot so that
 * LoadAd's guard lets the next request through.
 */
package com.norbenex.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad loaded for the unit given to init. A shown ad is dropped once it is
 * dismissed or fails to show, and the next one is loaded for the same unit.
 */
public class AppOpenAdHandler {
    private static final String TAG = "AppOpenAdHandler";
    /**
     * Empty until init runs, so a Show call before init reaches LoadAd, which then returns without
     * requesting anything.
     */
    private static String adUnit = "";
    private static AppOpenAd appOpenAd;
    private static boolean isLoadingAd = false;
    private static boolean isShowingAd = false;

    public static void init(Activity activity, String _adUnit) {
        adUnit = _adUnit;
        LoadAd(activity);
    }

    static void LoadAd(Activity activity) {
        // This allows at most one request in flight and one held ad. If init runs again with
        // another unit while an ad is held or loading, only adUnit changes, and the held ad is
        // still the one shown next.
        if (isLoadingAd || appOpenAd != null || adUnit.isEmpty()) return;
        isLoadingAd = true;
        AppOpenAd.load(activity, adUnit, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.d(TAG, "AppOpenAd - Ads was loaded.");
                isLoadingAd = false;
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, "AppOpenAd - Ad Failed To Load");
                Log.d(TAG, adError.toString());
                // A failed load leaves appOpenAd null and schedules no retry; the next Show call
                // starts a new load.
                isLoadingAd = false;
            }
        });
    }

    /**
     * Shows the loaded ad unless one is showing; with no ad loaded it starts a load instead.
     */
    public static void Show(Activity activity) {
        if (isShowingAd) return;
        if (appOpenAd == null) {
            LoadAd(activity);
            return;
        }
        // The callback is attached before show so that both the dismiss path and the failure path
        // reach LoadNext.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "AppOpenAd - Ad showed.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "AppOpenAd - Ad dismissed.");
                LoadNext(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e(TAG, "AppOpenAd - Ad failed to show.");
                LoadNext(activity);
            }
        });
        // This is set before show, so a Show call made while the ad is on screen returns at the
        // first check instead of showing the same ad again.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    private static void LoadNext(Activity activity) {
        // Both fields are cleared before LoadAd, whose guard would refuse while appOpenAd is still
        // set; the showing flag is cleared too, so later Show calls are not blocked.
        appOpenAd = null;
        isShowingAd = false;
        LoadAd(activity);
    }
}
