// Stand-in for Google Mobile Ads, which can load no ad here without its servers.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenTestAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.TestAds;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd extends FullScreenTestAd {
    public static void load(Context context, String adUnit, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        TestAds.load(adUnit, callback, RewardedInterstitialAd::new);
    }

    /** The viewer watches to the end and earns 10 coins. */
    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        // The activity is ignored and nothing is displayed.
        show(() -> onUserEarnedRewardListener.onUserEarnedReward(new RewardItem("coins", 10)));
    }
}
