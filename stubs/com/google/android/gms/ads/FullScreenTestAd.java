// Stand-in for Google Mobile Ads, which can load no ad here without its servers.
// What the stand-in's full-screen ads share: shown once, as a viewer who watched and closed it.
package com.google.android.gms.ads;

public abstract class FullScreenTestAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    public ResponseInfo getResponseInfo() {
        return TestAds.responseInfo();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /** Showed, impression and paid come at once; the reward, then the dismissal, on the main looper. */
    protected void show(Runnable reward) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad has already been shown."));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(TestAds.impressionValue());
        }
        // Unlike a real ad, nothing is drawn and no user action is awaited: the reward and the
        // dismissal follow on the next turn of the main looper.
        TestAds.post(() -> {
            reward.run();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
