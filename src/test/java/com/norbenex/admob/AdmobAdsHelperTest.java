/*
 * Covers AdmobAdsHelper's static bridge to the game: initialisation, the queue of native loads
 * with retries, binding and placing native ads in the two slots (type 0 small, type 1 medium),
 * hide and refresh timing, clicks, rewarded interstitials and app-open ads. Tests drive the static
 * entry points and then read back either views from the activity or log lines. Time is controlled
 * through the main looper: idle runs posted work, while advance also moves the clock so delayed
 * loads and destroys fire. Because the helper's state is static, each test resets it before a
 * fresh activity is built.
 */
package com.norbenex.admob;

import static com.norbenex.GameLog.idle;
import static com.norbenex.GameLog.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.TestAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.norbenex.GameLog;
import com.norbenex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdsHelperTest {
    private static final String SMALL = "ca-app-pub-1234567890123456/1111111111";
    private static final String SMALL_2 = "ca-app-pub-1234567890123456/2222222222";
    private static final String MEDIUM = "ca-app-pub-1234567890123456/3333333333";
    /**
     * This unit always fails to load in these tests, which exercises the failure and retry paths.
     */
    private static final String MALFORMED = "ca-app-pub-123/4";
    /**
     * Paid reports append this suffix to the unit when TestAds.adSourceName is "TestAdSource". The
     * test with no source name shows the name sitting between the unit and "_1000_USD_1".
     */
    private static final String PAID = "_TestAdSource_1000_USD_1";
    private UnityWithAdsActivity activity;

    /**
     * Without this reset, loaders, queued requests and the initialised flag would carry over from
     * the previous test. A leftover flag would suppress the OnInit report.
     */
    @Before
    public void start() {
        // The bridge is static and outlives each test's activity.
        AdmobAdsHelper.adLoaders.clear();
        AdmobAdsHelper.pendingNativeAdLoadRequests.clear();
        AdmobAdsHelper.initialized = false;
        TestAds.adSourceName = "TestAdSource";
        activity = Robolectric.buildActivity(UnityWithAdsActivity.class).setup().get();
    }

    /**
     * Runs any loads still queued so that their callbacks do not land in the next test's log.
     */
    @After
    public void finishLoads() {
        idle();
    }

    /**
     * Unlike idle, this moves the looper's clock forward and runs the tasks that come due, which
     * is how the refresh delays and the 2000 ms retry are reached.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void init(boolean delayRefresh, int delaySeconds) {
        AdmobAdsHelper.Init(delayRefresh, delaySeconds);
        idle();
        // The log is cleared so assertions see only what happens after setup.
        ShadowLog.clear();
    }

    private void load(String[] small, String[] medium) {
        AdmobAdsHelper.InitNativeAds(small, medium);
        idle();
        ShadowLog.clear();
    }

    private <T extends View> T view(int containerId, int id) {
        return activity.findViewById(containerId).findViewById(id);
    }

    /**
     * Builds a native ad whose store, price and star rating come from the arguments. Passing false
     * for icon leaves the image null, which lets tests check how missing assets are shown.
     */
    private static NativeAd ad(String headline, String body, String cta, String advertiser, String store, String price,
                               Double rating, boolean icon) {
        return new NativeAd(headline, body, cta, advertiser, icon ? new NativeAd.Image(new ColorDrawable()) : null,
                new AdListener() {
                }) {
            @Override
            public String getStore() {
                return store;
            }

            @Override
            public String getPrice() {
                return price;
            }

            @Override
            public Double getStarRating() {
                return rating;
            }
        };
    }

    @Test
    public void initReportsOnInitAndOpensShowing() {
        load(new String[]{SMALL}, new String[0]);
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 0, 0, 300, 100, "#000000", "#FFFFFF");
        idle();
        // Before Init, a show call leaves the ad container GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());

        AdmobAdsHelper.Init(true, 30);
        // OnInit is posted rather than logged at once, so nothing is reported until the looper
        // runs.
        assertEquals(List.of(), unity());
        idle();
        assertEquals(List.of("VGame_NativeAdmob.OnInit()"), unity());
        AdmobAdsHelper.SetDelayRefresh(5);
        assertEquals(5, AdmobAdsHelper.delaySeconds);
        // SetDelayRefresh changes the delay and also leaves delayRefresh on.
        assertTrue(AdmobAdsHelper.delayRefresh);
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 0, 0, 300, 100, "#000000", "#FFFFFF");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void rewardedInterstitialLoadsShowsAndReports() {
        AdmobAdsHelper.LoadRewardedInterstitial(MEDIUM);
        idle();
        assertTrue(AdmobAdsHelper.IsRewardedInterstitialReady());
        AdmobAdsHelper.ShowRewardedInterstitial();
        idle();
        // The handler is created directly here. Its click report comes last, after the reports of
        // the full show.
        new AdmobAdsHelper.RewardedInterstitialHandler().onAdClicked();
        assertEquals(List.of("VGame_NativeAdmob.RewardedInterstitial_onAdLoaded()",
                "VGame_NativeAdmob.RewardedInterstitial_onAdShowed()",
                "VGame_NativeAdmob.RewardedInterstitial_onAdImpression()",
                "VGame_NativeAdmob.RewardedInterstitial_onPaidEvent(" + MEDIUM + PAID + ")",
                "VGame_NativeAdmob.RewardedInterstitial_OnRewarded(coins_10)",
                "VGame_NativeAdmob.RewardedInterstitial_OnDismissed()",
                "VGame_NativeAdmob.RewardedInterstitial_OnClicked()"), unity());
        // After the ad is shown and dismissed it is no longer ready, so a new load is needed.
        assertFalse(AdmobAdsHelper.IsRewardedInterstitialReady());
    }

    @Test
    public void rewardedInterstitialFailures() {
        // An empty unit is expected to report nothing at all.
        AdmobAdsHelper.LoadRewardedInterstitial("");
        idle();
        assertEquals(List.of(), unity());

        AdmobAdsHelper.LoadRewardedInterstitial(MEDIUM);
        idle();
        // A failed load after a successful one leaves nothing ready, so the earlier ad does not
        // survive the failure.
        AdmobAdsHelper.LoadRewardedInterstitial(MALFORMED);
        idle();
        assertFalse(AdmobAdsHelper.IsRewardedInterstitialReady());
        assertEquals("VGame_NativeAdmob.RewardedInterstitial_OnAdFailedToLoad()", unity().get(1));

        AdmobAdsHelper.LoadRewardedInterstitial(MEDIUM);
        idle();
        ShadowLog.clear();
        AdmobAdsHelper.ShowRewardedInterstitial();
        AdmobAdsHelper.ShowRewardedInterstitial();
        assertFalse(AdmobAdsHelper.IsRewardedInterstitialReady());
        // Two shows in a row are made without running the looper. The failure-to-show report is
        // expected at index 3, behind three reports.
        assertEquals("VGame_NativeAdmob.RewardedInterstitial_onAdFailedToShow()", unity().get(3));
    }

    @Test
    public void appOpenAdLoadsShowsAndLoadsTheNext() {
        // Before InitAppOpenAd the unit is empty, so this logs nothing under the handler's tag.
        AdmobAdsHelper.ShowAppOpenAds();
        idle();
        AdmobAdsHelper.InitAppOpenAd(SMALL);
        idle();
        AdmobAdsHelper.ShowAppOpenAds();
        idle();
        assertEquals(List.of("AppOpenAd - Ads was loaded.", "AppOpenAd - Ad showed.", "AppOpenAd - Ad dismissed.",
                "AppOpenAd - Ads was loaded."), GameLog.of("AppOpenAdHandler"));
    }

    @Test
    public void nativeLoadsRunOneAtATimeAndRetryFailures() {
        AdmobAdsHelper.InitNativeAds(new String[]{SMALL, MALFORMED, SMALL_2}, new String[]{MEDIUM});
        // Four units are passed but three requests wait, because the first small unit starts
        // loading at once; loads then run one at a time.
        assertEquals(3, AdmobAdsHelper.pendingNativeAdLoadRequests.size());
        idle();
        // The first two lines under this tag come before the loads. The rest show small units
        // loading in order before the medium one, and the failed unit is skipped without blocking
        // those after it.
        assertEquals(List.of("LoadAds_Internal 0 - " + SMALL, "Native Ad Loaded 0 - " + SMALL,
                "LoadAds_Internal 0 - " + MALFORMED, "onAdFailedToLoad 0 - " + MALFORMED, "LoadAds_Internal 0 - " + SMALL_2,
                "Native Ad Loaded 0 - " + SMALL_2, "LoadAds_Internal 1 - " + MEDIUM,
                "Native Ad Loaded 1 - " + MEDIUM), GameLog.of("AdmobAdsHelper").subList(2, 10));
        // Only successful loads reach the game: two for type 0 and one for type 1. The failure of
        // the malformed unit is not reported.
        assertEquals(List.of("VGame_NativeAdmob.OnNativeAdLoaded(0)", "VGame_NativeAdmob.OnNativeAdLoaded(0)",
                "VGame_NativeAdmob.OnNativeAdLoaded(1)"), unity());

        ShadowLog.clear();
        // The failed unit is retried exactly 2000 ms later: nothing runs at 1999 ms, and the retry
        // runs at 2000 ms.
        advance(1999);
        assertEquals(List.of(), GameLog.of("AdmobAdsHelper"));
        advance(1);
        assertEquals(List.of("LoadAds_Internal 0 - " + MALFORMED, "onAdFailedToLoad 0 - " + MALFORMED), GameLog.of("AdmobAdsHelper"));
    }

    @Test
    public void adsWithoutAdapterInfoStillLoadAndPay() {
        init(true, 30);
        // With no source name, ads still load, and the paid report carries an empty name, giving
        // "__1000_USD_1" after the unit.
        TestAds.adSourceName = null;
        AdmobAdsHelper.InitNativeAds(new String[]{SMALL, SMALL_2}, new String[0]);
        AdmobAdsHelper.LoadRewardedInterstitial(MEDIUM);
        idle();
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 0, 0, 600, 200, "#000000", "#FFFFFF");
        assertEquals(List.of("VGame_NativeAdmob.OnNativeAdLoaded(0)", "VGame_NativeAdmob.RewardedInterstitial_onAdLoaded()",
                "VGame_NativeAdmob.OnNativeAdLoaded(0)", "VGame_NativeAdmob.OnNativeAdPaid(" + SMALL + "__1000_USD_1)"), unity());
    }

    @Test
    public void nativeAdArrivingAfterTheActivityIsDestroyedFreesTheLoad() {
        // The request is made while this activity is alive, and the activity is destroyed before
        // the ad arrives.
        ActivityController<UnityWithAdsActivity> gone = Robolectric.buildActivity(UnityWithAdsActivity.class).setup();
        AdmobAdsHelper.InitNativeAds(new String[]{SMALL}, new String[0]);
        gone.destroy();
        idle();
        Robolectric.buildActivity(UnityWithAdsActivity.class).setup();
        AdmobAdsHelper.InitNativeAds(new String[]{SMALL_2}, new String[0]);
        idle();
        // The late ad is destroyed rather than shown, and the next request still loads, so the
        // queue keeps moving. Only SMALL_2 is reported as loaded.
        assertEquals(List.of("destroy Test ad for " + SMALL), GameLog.of("NativeAd"));
        assertEquals(List.of("VGame_NativeAdmob.OnNativeAdLoaded(0)"), unity());
    }

    @Test
    public void nativeAdsReadyByUnitAndType() {
        // An empty unit asks whether any ad of that type is ready: false before loading, true once
        // any type-0 ad is held.
        assertFalse(AdmobAdsHelper.IsNativeAdsReady("", 0));
        load(new String[]{SMALL}, new String[0]);
        assertTrue(AdmobAdsHelper.IsNativeAdsReady(SMALL, 0));
        assertTrue(AdmobAdsHelper.IsNativeAdsReady("", 0));
        assertFalse(AdmobAdsHelper.IsNativeAdsReady(SMALL_2, 0));
        assertFalse(AdmobAdsHelper.IsNativeAdsReady(SMALL, 1));
    }

    @Test
    public void showNativeAdsPlacesAndBindsTheAd() {
        load(new String[]{SMALL}, new String[0]);
        init(true, 30);
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 10, 20, 300, 100, "#FF0000", "#00FF00");
        // Showing the same ad twice is expected to keep a single child in the slot.
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 10, 20, 300, 100, "#FF0000", "#00FF00");
        NativeAdViewContainer small = activity.findViewById(R.id.gnt_small_native_ad);
        assertEquals(1, small.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) small.getLayoutParams();
        // The arguments after the type are the top margin, left margin, width and height. The
        // first colour is used for the headline text and the second for the call-to-action text.
        assertEquals(List.of(10, 20, 300, 100), List.of(params.topMargin, params.leftMargin, params.width, params.height));
        TextView primary = view(R.id.gnt_small_native_ad, R.id.primary);
        Button cta = view(R.id.gnt_small_native_ad, R.id.ad_call_to_action);
        // The headline is cut to 25 characters.
        assertEquals(("Test ad for " + SMALL).substring(0, 25), primary.getText().toString());
        assertEquals(Color.RED, primary.getCurrentTextColor());
        assertEquals("Install", cta.getText().toString());
        assertEquals(Color.GREEN, cta.getCurrentTextColor());
        assertEquals("Test Advertiser", ((TextView) view(R.id.gnt_small_native_ad, R.id.secondary)).getText().toString());
        assertEquals(View.VISIBLE, small.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_container).getVisibility());
        // The paid report is expected when the ad is shown, not when it loads.
        assertEquals(List.of("VGame_NativeAdmob.OnNativeAdPaid(" + SMALL + PAID + ")"), unity());

        NativeAdViewContainer madeInCode = new NativeAdViewContainer(activity);
        // A container built in code has no children until LazyInit inflates its layout, which
        // includes the media view.
        madeInCode.LazyInit();
        assertTrue(madeInCode.findViewById(R.id.ad_media) instanceof MediaView);
    }

    @Test
    public void boundAdCutsTextAndPicksWhatItShows() {
        // Refresh on hide is turned off here, so hiding slot 1 later does not replace the ads
        // added by hand.
        init(false, 30);
        NativeAdViewContainer small = activity.findViewById(R.id.gnt_small_native_ad);
        NativeAdViewContainer medium = activity.findViewById(R.id.gtn_medium_native_ad);
        // At 140 characters, this text is longer than every cut: headline 25, call-to-action 15,
        // price 15 and body 130.
        String text = "0123456789".repeat(14);
        medium.AddAd(ad(text, text, text, null, "Store", text, 4.5, true), "rated");
        small.AddAd(ad("Bare", null, "Go", null, "Store", null, null, false), "bare");
        AdmobAdsHelper.ShowNativeAds("rated", 1, 0, 0, 600, 500, "#000000", "#FFFFFF");
        AdmobAdsHelper.ShowNativeAds("bare", 0, 0, 0, 600, 200, "#000000", "#FFFFFF");

        assertEquals(text.substring(0, 25), ((TextView) view(R.id.gtn_medium_native_ad, R.id.primary)).getText().toString());
        assertEquals(text.substring(0, 15), ((TextView) view(R.id.gtn_medium_native_ad, R.id.ad_call_to_action)).getText().toString());
        assertEquals(text.substring(0, 15), ((TextView) view(R.id.gtn_medium_native_ad, R.id.ad_price)).getText().toString());
        assertEquals(text.substring(0, 130), ((TextView) view(R.id.gtn_medium_native_ad, R.id.body)).getText().toString());
        RatingBar stars = view(R.id.gtn_medium_native_ad, R.id.ad_stars);
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertEquals(4.5f, stars.getRating(), 0f);
        // With no advertiser and a positive rating, the stars show and the secondary line is GONE.
        assertEquals(View.GONE, view(R.id.gtn_medium_native_ad, R.id.secondary).getVisibility());

        assertEquals("Store", ((TextView) view(R.id.gnt_small_native_ad, R.id.secondary)).getText().toString());
        assertEquals(View.GONE, view(R.id.gnt_small_native_ad, R.id.ad_stars).getVisibility());
        // For the bare ad, the store fills the secondary line, stars are GONE, and the missing
        // body and icon become INVISIBLE.
        assertEquals(View.INVISIBLE, view(R.id.gnt_small_native_ad, R.id.body).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.gnt_small_native_ad, R.id.ad_app_icon).getVisibility());

        AdmobAdsHelper.HideNativeAds(1);
        medium.AddAd(ad("Both", "Body", "Go", "Advertiser", "Store", null, 0.0, true), "both");
        AdmobAdsHelper.ShowNativeAds("both", 1, 0, 0, 600, 500, "#000000", "#FFFFFF");
        assertEquals("Advertiser", ((TextView) view(R.id.gtn_medium_native_ad, R.id.secondary)).getText().toString());
        // An advertiser takes the secondary line, a 0.0 rating hides the stars, and a null price
        // leaves the price INVISIBLE.
        assertEquals(View.GONE, view(R.id.gtn_medium_native_ad, R.id.ad_stars).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.gtn_medium_native_ad, R.id.ad_price).getVisibility());

        // An unknown unit changes nothing, so the slot keeps the 600-pixel width from the earlier
        // show.
        AdmobAdsHelper.ShowNativeAds("missing", 0, 0, 0, 1, 1, "#000000", "#FFFFFF");
        assertEquals(600, small.getLayoutParams().width);
    }

    @Test
    public void hideKeepsTheAdWithinTheDelayAndRefreshesAfterIt() throws InterruptedException {
        load(new String[]{SMALL}, new String[]{MEDIUM});
        init(true, 30);
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 0, 0, 600, 200, "#000000", "#FFFFFF");
        AdmobAdsHelper.ShowNativeAds(MEDIUM, 1, 200, 0, 600, 500, "#000000", "#FFFFFF");
        AdmobAdsHelper.HideNativeAds(0);
        assertEquals(View.GONE, activity.findViewById(R.id.gnt_small_native_ad).getVisibility());
        // The container stays visible while the medium ad is still shown in slot 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_container).getVisibility());
        assertTrue(AdmobAdsHelper.IsNativeAdsReady(SMALL, 0));
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 0, 0, 600, 200, "#000000", "#FFFFFF");
        advance(1000);
        // Within the delay, the second show of the same small ad logs no new impression.
        assertEquals(List.of("impression Test ad for " + SMALL, "impression Test ad for " + MEDIUM), GameLog.of("NativeAd"));

        AdmobAdsHelper.SetDelayRefresh(0);
        // Lets some real time pass after the show, so the zero delay counts as elapsed at the next
        // hide.
        Thread.sleep(5);
        AdmobAdsHelper.HideNativeAds(0);
        advance(499);
        // After the hide, the ad is destroyed 500 ms later: not at 499 ms, but at 500 ms.
        assertEquals(2, GameLog.of("NativeAd").size());
        advance(1);
        assertEquals("destroy Test ad for " + SMALL, GameLog.of("NativeAd").get(2));
        // The replacement loads and is reported as type 0, and only the two shows' paid reports
        // come before it.
        assertEquals(List.of("VGame_NativeAdmob.OnNativeAdPaid(" + SMALL + PAID + ")",
                "VGame_NativeAdmob.OnNativeAdPaid(" + MEDIUM + PAID + ")",
                "VGame_NativeAdmob.OnNativeAdLoaded(0)"), unity());
        assertTrue(AdmobAdsHelper.IsNativeAdsReady(SMALL, 0));
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 0, 0, 600, 200, "#000000", "#FFFFFF");
        assertEquals("impression Test ad for " + SMALL, GameLog.of("NativeAd").get(3));

        AdmobAdsHelper.HideNativeAds(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_container).getVisibility());
        AdmobAdsHelper.HideNativeAds(0);
        // The container is hidden only once both slots are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void clickedAdIsRefreshedOnTheNextHide() {
        load(new String[]{SMALL}, new String[0]);
        init(true, 30);
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 0, 0, 600, 200, "#000000", "#FFFFFF");
        NativeAdViewContainer small = activity.findViewById(R.id.gnt_small_native_ad);
        view(R.id.gnt_small_native_ad, R.id.ad_call_to_action).performClick();
        assertTrue(small.clicked);
        AdmobAdsHelper.HideNativeAds(0);
        // The hide clears the clicked flag and starts a new load for the unit, even though the
        // 30-second delay has not passed.
        assertFalse(small.clicked);
        assertEquals("LoadAds_Internal 0 - " + SMALL, GameLog.of("AdmobAdsHelper").get(GameLog.of("AdmobAdsHelper").size() - 1));
    }
}
