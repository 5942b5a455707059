// Stand-in for Google Mobile Ads, which can load no ad here without its servers.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Ignores the context and completes with an empty status.
        TestAds.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
