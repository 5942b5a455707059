/*
 * Bridges Unity script calls to the Google Mobile Ads SDK for native, rewarded interstitial and
 * app open ads, and reports outcomes back to the Unity object "VGame_NativeAdmob" with
 * UnitySendMessage. Init(Activity) must come first, since it stores the activity and binds the
 * small and medium native ad containers. Init(boolean, int) then starts the SDK, and showing or
 * hiding native ads does nothing until its callback sets initialized. Native loads run one at a
 * time: isLoadingAd marks a load in flight, later requests wait in pendingNativeAdLoadRequests,
 * and each loaded ad or load failure calls UpdatePendingNativeAdsRequests to start the next one.
 */
package com.norbenex.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.unity3d.player.UnityPlayer;
import com.norbenex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AdmobAdsHelper {
    private static final String TAG = "AdmobAdsHelper";
    static Activity mainActivity;
    static NativeAdViewContainer smallNativeAdView;
    static NativeAdViewContainer mediumNativeAdView;
    static ViewGroup nativeAdContainer;
    /**
     * One AdLoader per ad unit, built on first use; the container and listener it captures come
     * from that first call, so later requests for the same unit deliver to that same container.
     */
    static HashMap<String, AdLoader> adLoaders = new HashMap<>();
    /**
     * Requests that arrived while a load was in flight, served first-in first-out by
     * UpdatePendingNativeAdsRequests.
     */
    static ArrayList<NativeAdLoadRequest> pendingNativeAdLoadRequests = new ArrayList<>();
    /**
     * True from the moment LoadNativeAds_Internal starts a load until
     * UpdatePendingNativeAdsRequests clears it on success, failure or a discarded ad.
     */
    private static boolean isLoadingAd = false;
    private static RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * With delayRefresh set, HideNativeAds reloads a hidden ad only after delaySeconds of display
     * or after a click.
     */
    public static boolean delayRefresh;
    public static int delaySeconds;
    /**
     * Set by the SDK initialization callback; ShowNativeAds and HideNativeAds return early while
     * it is false.
     */
    static boolean initialized = false;

    public static void Init(Activity activity) {
        mainActivity = activity;
        nativeAdContainer = mainActivity.findViewById(R.id.native_ad_container);
        nativeAdContainer.setVisibility(View.GONE);
        // getIdentifier returns 0 when the app has no drawable of that name; the value is passed
        // to the container either way.
        int mediumButtonRes = mainActivity.getResources().getIdentifier("native_button", "drawable", mainActivity.getPackageName());
        mediumNativeAdView = nativeAdContainer.findViewById(R.id.gtn_medium_native_ad);
        // Type code 1 marks the medium container and 0 the small one, matching the type argument
        // of the public native ad methods, where 0 picks small and any other value picks medium.
        mediumNativeAdView.Init(1, mediumButtonRes);
        mediumNativeAdView.setVisibility(View.GONE);

        int smallButtonRes = mainActivity.getResources().getIdentifier("native_button_small", "drawable", mainActivity.getPackageName());
        smallNativeAdView = nativeAdContainer.findViewById(R.id.gnt_small_native_ad);
        smallNativeAdView.Init(0, smallButtonRes);
        smallNativeAdView.setVisibility(View.GONE);
    }

    public static void Init(boolean _delayRefresh, int _delaySeconds) {
        delayRefresh = _delayRefresh;
        delaySeconds = _delaySeconds;
        // The SDK is started on the UI thread; its callback flags readiness and tells Unity
        // through OnInit.
        mainActivity.runOnUiThread(() -> MobileAds.initialize(mainActivity, initializationStatus -> {
            initialized = true;
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "OnInit", "");
        }));
    }

    /**
     * Changes only the delay; the delayRefresh flag keeps the value given to Init.
     */
    public static void SetDelayRefresh(int _delaySeconds) {
        delaySeconds = _delaySeconds;
    }

    public static void LoadRewardedInterstitial(String adUnit) {
        // An empty ad unit is ignored without any message to Unity.
        if (adUnit.isEmpty()) return;
        mainActivity.runOnUiThread(() -> RewardedInterstitialAd.load(mainActivity, adUnit,
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        Log.d(TAG, "RewardedInterstitialAd - Ads was loaded.");
                        String adSourceName = GetAdSourceName(ad.getResponseInfo());
                        // A new load replaces any rewarded interstitial still held.
                        rewardedInterstitialAd = ad;
                        rewardedInterstitialAd.setFullScreenContentCallback(new RewardedInterstitialHandler());
                        rewardedInterstitialAd.setOnPaidEventListener(new RewardedInterstitialPaidEventListener(adUnit, adSourceName));
                        UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_onAdLoaded", "");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(TAG, "RewardedInterstitialAd - Ad Failed To Load");
                        Log.d(TAG, adError.toString());
                        // Clearing the field makes IsRewardedInterstitialReady return false until
                        // a later load succeeds.
                        rewardedInterstitialAd = null;
                        UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_OnAdFailedToLoad", "");
                    }
                }));
    }

    public static Boolean IsRewardedInterstitialReady() {
        return rewardedInterstitialAd != null;
    }

    public static void ShowRewardedInterstitial() {
        // Copied to a local so the ad shown is the one held at call time, even if a callback
        // clears the field before the UI thread runs this.
        RewardedInterstitialAd ad = rewardedInterstitialAd;
        if (ad == null) return;
        mainActivity.runOnUiThread(() -> ad.show(mainActivity, rewardItem -> {
            String rewardType = rewardItem.getType();
            int rewardAmount = rewardItem.getAmount();
            // The reward payload is the type and amount joined by "_": type "coins" with amount 10
            // gives "coins_10".
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_OnRewarded", rewardType + "_" + rewardAmount);
        }));
    }

    public static void InitAppOpenAd(String adUnit) {
        mainActivity.runOnUiThread(() -> AppOpenAdHandler.init(mainActivity, adUnit));
    }

    public static void InitNativeAds(String[] smallAdsUnits, String[] mediumAdsUnits) {
        // Only logged; the loads below are still started or queued before the SDK reports
        // initialization.
        if (!initialized) {
            Log.e(TAG, "MobileAds Not Init");
        }
        Log.d(TAG, "InitNativeAds " + smallAdsUnits.length + " - " + mediumAdsUnits.length);
        mainActivity.runOnUiThread(() -> {
            // Small units are requested before medium ones; since loads run one at a time, the
            // first starts at once and the rest wait in the pending list.
            for (String unit : smallAdsUnits) {
                LoadNativeAds_Implement(smallNativeAdView, unit);
            }

            for (String unit : mediumAdsUnits) {
                LoadNativeAds_Implement(mediumNativeAdView, unit);
            }
        });
    }

    public static boolean IsNativeAdsReady(String adUnit, int type) {
        Log.d(TAG, type + ":" + adUnit + ":IsNativeAdsReady ");
        // Unlike show and hide, this does not check initialized and runs on the caller's thread.
        NativeAdViewContainer nativeAdViewContainer = type == 0 ? smallNativeAdView : mediumNativeAdView;
        return nativeAdViewContainer.HaveAd(adUnit);
    }

    public static void ShowNativeAds(String adUnit, int type, int x, int y, int width, int height, String textColor, String buttonTextColor) {
        if (!initialized) return;
        mainActivity.runOnUiThread(() -> {
            Log.d(TAG, type + ":" + adUnit + ":ShowNativeAds ");
            NativeAdViewContainer nativeAdViewContainer = type == 0 ? smallNativeAdView : mediumNativeAdView;
            // When this container holds no ad for the unit, nothing is shown and the outer
            // container keeps its visibility.
            if (nativeAdViewContainer.HaveAd(adUnit)) {
                nativeAdViewContainer.LazyInit();
                nativeAdViewContainer.SetDisplay(x, y, width, height, textColor, buttonTextColor);
                nativeAdViewContainer.ShowAd(adUnit);
                nativeAdContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void HideNativeAds(int type) {
        if (!initialized) return;

        mainActivity.runOnUiThread(() -> {
            NativeAdViewContainer nativeAdViewContainer = type == 0 ? smallNativeAdView : mediumNativeAdView;
            if (nativeAdViewContainer.IsShowing()) {
                nativeAdViewContainer.HideAd();
                long currentClock = new Date().getTime();
                // Reloads when delayed refresh is off, the ad was clicked, or it was shown longer
                // than delaySeconds. With delaySeconds 30 and a show time of 100000 ms, hiding at
                // 125000 keeps the ad because 130000 is not below 125000, while hiding at 131000
                // reloads it.
                if (!delayRefresh || nativeAdViewContainer.clicked || nativeAdViewContainer.GetShowTime() + 1000L * delaySeconds < currentClock) {
                    // RefreshAds yields the ad unit to load again, or "" when there is none.
                    String adHandlerAdUnit = nativeAdViewContainer.RefreshAds();
                    if (!adHandlerAdUnit.isEmpty()) {
                        LoadNativeAds_Implement(nativeAdViewContainer, adHandlerAdUnit);
                    }

                }
            }
            // The outer container is hidden only once neither the small nor the medium view is
            // showing.
            if (!smallNativeAdView.IsShowing() && !mediumNativeAdView.IsShowing()) {
                nativeAdContainer.setVisibility(View.GONE);
            }
        });
    }

    public static void ShowAppOpenAds() {
        mainActivity.runOnUiThread(() -> AppOpenAdHandler.Show(mainActivity));
    }

    /**
     * Entry point for native loads from this class: it queues the request when a load is in
     * flight, so two loads are not started at once through this path.
     */
    static void LoadNativeAds_Implement(NativeAdViewContainer handler, String adUnit) {
        if (isLoadingAd) {
            pendingNativeAdLoadRequests.add(new NativeAdLoadRequest(handler, adUnit));
        } else {
            LoadNativeAds_Internal(handler, adUnit);
        }
    }

    static void LoadNativeAds_Internal(NativeAdViewContainer handler, String adUnit) {
        // An empty unit is logged and skipped without setting isLoadingAd, so it does not block
        // the queue.
        if (!adUnit.isEmpty()) {
            Log.d(TAG, "LoadAds_Internal " + handler.GetId() + " - " + adUnit);
            AdLoader adLoader = GetOrCreateAdLoader(handler, adUnit);
            adLoader.loadAd(new AdRequest.Builder().build());
            // Set after loadAd returns; only UpdatePendingNativeAdsRequests clears it again.
            isLoadingAd = true;
        } else {
            Log.e(TAG, "LoadAds_Internal adUnit length is 0");
        }
    }

    static AdLoader GetOrCreateAdLoader(NativeAdViewContainer handler, String adUnit) {
        if (!adLoaders.containsKey(adUnit)) {
            AdLoader.Builder builder = new AdLoader.Builder(mainActivity, adUnit).forNativeAd(ad -> {
                // Destroying the ad when the activity is gone keeps it from being bound to a dead
                // view. The loading slot is freed all the same.
                try {
                    // isDestroyed is missing on older Android versions and then throws
                    // NoSuchMethodError; the catch falls back to isFinishing and
                    // isChangingConfigurations.
                    if (mainActivity.isDestroyed()) {
                        ad.destroy();
                        UpdatePendingNativeAdsRequests();
                        return;
                    }
                } catch (NoSuchMethodError err) {
                    if (mainActivity.isFinishing() || mainActivity.isChangingConfigurations()) {
                        ad.destroy();
                        UpdatePendingNativeAdsRequests();
                        return;
                    }
                }

                int viewId = handler.GetId();
                String adSourceName = GetAdSourceName(ad.getResponseInfo());
                // Paid events for this ad are reported with its unit and ad source name.
                ad.setOnPaidEventListener(new OnAdsPaidListener(adUnit, adSourceName));
                handler.AddAd(ad, adUnit);
                Log.d(TAG, "Native Ad Loaded " + viewId + " - " + adUnit);
                // Unity receives the container id as the payload, not the ad unit.
                UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "OnNativeAdLoaded", "" + viewId);
                // Starting the next queued load comes after AddAd, so the ad is stored before
                // another request can begin.
                UpdatePendingNativeAdsRequests();
            });
            // The AdListener records clicks and retries failures for this unit and container.
            AdLoader adLoader = builder.withAdListener(new ImplementAdListener(handler, adUnit)).build();
            adLoaders.put(adUnit, adLoader);
        }

        return adLoaders.get(adUnit);
    }

    /**
     * The source name of the adapter that served the ad, or "" when the response names none.
     */
    static String GetAdSourceName(ResponseInfo responseInfo) {
        AdapterResponseInfo adapterResponseInfo = responseInfo == null ? null : responseInfo.getLoadedAdapterResponseInfo();
        return adapterResponseInfo == null ? "" : adapterResponseInfo.getAdSourceName();
    }

    static void UpdatePendingNativeAdsRequests() {
        // Clears the in-flight flag first, so the load started below, or the next
        // LoadNativeAds_Implement call, can proceed.
        isLoadingAd = false;
        NativeAdLoadRequest requestToLoad = null;
        // Requests with empty units are dropped: with [("", small), ("u1", medium)] the first is
        // discarded and u1 loads. If every queued unit is empty, the last one removed is still
        // passed on, and LoadNativeAds_Internal only logs it.
        while (!pendingNativeAdLoadRequests.isEmpty()) {
            requestToLoad = pendingNativeAdLoadRequests.remove(0);
            if (!requestToLoad.adUnit.isEmpty()) break;
        }
        if (requestToLoad != null) {
            LoadNativeAds_Internal(requestToLoad.adHandler, requestToLoad.adUnit);
        }
    }

    /**
     * An ad unit waiting to load, paired with the container that will receive it.
     */
    public static class NativeAdLoadRequest {
        public NativeAdViewContainer adHandler;
        public String adUnit;

        NativeAdLoadRequest(NativeAdViewContainer _handler, String _adUnit) {
            adHandler = _handler;
            adUnit = _adUnit;
        }
    }

    static class RewardedInterstitialHandler extends FullScreenContentCallback {
        @Override
        public void onAdClicked() {
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_OnClicked", "");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Clearing the stored ad after dismissal or a failed show means
            // LoadRewardedInterstitial must succeed again before the next show.
            rewardedInterstitialAd = null;
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_OnDismissed", "");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            Log.e(TAG, "Ad failed to show fullscreen content.");
            rewardedInterstitialAd = null;
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_onAdFailedToShow", "");
        }

        @Override
        public void onAdImpression() {
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_onAdImpression", "");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_onAdShowed", "");
        }
    }

    static class RewardedInterstitialPaidEventListener implements OnPaidEventListener {
        final String adUnit;
        final String adSourceName;

        RewardedInterstitialPaidEventListener(String adUnit, String adSourceName) {
            this.adUnit = adUnit;
            this.adSourceName = adSourceName;
        }

        public void onPaidEvent(AdValue adValue) {
            long valueInMicros = adValue.getValueMicros();
            String currencyCode = adValue.getCurrencyCode();
            int precisionType = adValue.getPrecisionType();
            // The payload joins unit, ad source name, value in micros, currency code and precision
            // type with "_", for example "unitA_SourceB_2500_USD_1".
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "RewardedInterstitial_onPaidEvent", adUnit + "_" + adSourceName + "_" + valueInMicros + "_" + currencyCode + "_" + precisionType);
        }
    }

    static class OnAdsPaidListener implements OnPaidEventListener {
        private final String adUnit;
        private final String adSourceName;

        public OnAdsPaidListener(String adUnit, String adSourceName) {
            this.adUnit = adUnit;
            this.adSourceName = adSourceName;
        }

        @Override
        public void onPaidEvent(AdValue adValue) {
            long valueInMicros = adValue.getValueMicros();
            String currencyCode = adValue.getCurrencyCode();
            int precisionType = adValue.getPrecisionType();
            // Same payload layout as the rewarded interstitial paid event, sent to Unity as
            // OnNativeAdPaid.
            UnityPlayer.UnitySendMessage("VGame_NativeAdmob", "OnNativeAdPaid", adUnit + "_" + adSourceName + "_" + valueInMicros + "_" + currencyCode + "_" + precisionType);
        }
    }

    static class ImplementAdListener extends AdListener {
        private final NativeAdViewContainer adContainer;
        private final String adUnit;

        public ImplementAdListener(NativeAdViewContainer adContainer, String adUnit) {
            this.adContainer = adContainer;
            this.adUnit = adUnit;
        }

        @Override
        public void onAdClicked() {
            // Read by HideNativeAds to force a reload of a clicked ad regardless of the delay.
            adContainer.clicked = true;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            Log.e(TAG, "onAdFailedToLoad " + adContainer.GetId() + " - " + adUnit);
            // Frees the loading slot before scheduling the retry, so queued requests are not held
            // up by this failure. The retry goes through LoadNativeAds_Implement after 2000 ms and
            // is queued if another load is running then; each failure schedules one more attempt.
            UpdatePendingNativeAdsRequests();
            // Retry loading this ad unit after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(() -> LoadNativeAds_Implement(adContainer, adUnit), 2000);
        }
    }
}
