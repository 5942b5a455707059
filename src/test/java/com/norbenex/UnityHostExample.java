/*
 * Drives the whole host the way the game's scripts would, printing each result instead of
 * asserting it. The calls run in order: consent, Init, native loads, then show, hide and click on
 * both native slots, then a rewarded interstitial and finally an app-open ad. Each step that posts
 * work is followed by idle so its log lines appear before the next step's output.
 */
package com.norbenex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norbenex.admob.AdmobAdsHelper;
import com.norbenex.admob.UnityWithAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: Android starts the activity, then this does what the game's scripts would do and
 * prints every log line, the game's messages ("Unity" tag) among them. Run it with
 * mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * The small unit is loaded and shown as type 0, and the medium unit as type 1.
     */
    private static final String SMALL = "ca-app-pub-0000000000000000/0000000001";
    private static final String MEDIUM = "ca-app-pub-0000000000000000/0000000002";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        // Sends every log line to standard output, not only the captured copy that the tests read.
        ShadowLog.stream = System.out;
        UnityWithAdsActivity activity = Robolectric.buildActivity(UnityWithAdsActivity.class).setup().get();

        ConsentInfoUpdator.UpdateConsentInfo();
        idle();
        AdmobAdsHelper.Init(true, 30);
        idle();
        AdmobAdsHelper.InitNativeAds(new String[]{SMALL}, new String[]{MEDIUM});
        idle();
        System.out.println("IsNativeAdsReady small: " + AdmobAdsHelper.IsNativeAdsReady(SMALL, 0));
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 0, 0, 600, 200, "#000000", "#FFFFFF");
        AdmobAdsHelper.ShowNativeAds(MEDIUM, 1, 200, 0, 600, 500, "#000000", "#FFFFFF");
        idle();
        AdmobAdsHelper.HideNativeAds(0);
        // With a 30-second refresh delay, the hide just above keeps the ad, so this is expected to
        // print true.
        System.out.println("IsNativeAdsReady small after a hide within the delay: " + AdmobAdsHelper.IsNativeAdsReady(SMALL, 0));
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 0, 0, 600, 200, "#000000", "#FFFFFF");
        // Clicking the call-to-action marks the small ad as clicked, so the hide that follows
        // replaces it even within the delay.
        activity.findViewById(R.id.gnt_small_native_ad).findViewById(R.id.ad_call_to_action).performClick();
        AdmobAdsHelper.HideNativeAds(0);
        AdmobAdsHelper.HideNativeAds(1);
        // Moves the clock by one second so that delayed work posted by the hides runs before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both slots are hidden at this point, so the container is expected to print as not shown.
        System.out.println("Ad container shown: " + activity.findViewById(R.id.native_ad_container).isShown());
        AdmobAdsHelper.ShowNativeAds(SMALL, 0, 0, 0, 600, 200, "#000000", "#FFFFFF");
        AdmobAdsHelper.HideNativeAds(0);

        AdmobAdsHelper.LoadRewardedInterstitial("ca-app-pub-0000000000000000/0000000003");
        idle();
        System.out.println("IsRewardedInterstitialReady: " + AdmobAdsHelper.IsRewardedInterstitialReady());
        AdmobAdsHelper.ShowRewardedInterstitial();
        idle();

        // The app-open ad must be initialised with a unit before ShowAppOpenAds can do more than
        // start a load.
        AdmobAdsHelper.InitAppOpenAd("ca-app-pub-0000000000000000/0000000004");
        idle();
        AdmobAdsHelper.ShowAppOpenAds();
        idle();
    }
}
