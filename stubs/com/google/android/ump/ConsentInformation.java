// Stand-in for the User Messaging Platform (consent), whose servers cannot be reached here.
// An update needs an active network and then finds that no consent is required, so ads may be
// requested. The IABTCF_* preferences stay as the app has them.
package com.google.android.ump;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * A class with a package-private constructor here; the real ConsentInformation is an interface.
 */
public class ConsentInformation {
    public static final int ERROR_CODE_NO_NETWORK = 2;
    private boolean canRequestAds;

    ConsentInformation() {
    }

    public void reset() {
        canRequestAds = false;
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }

    /** Answers on the main looper, as the request would. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                canRequestAds = true;
                onSuccess.onConsentInfoUpdateSuccess();
            } else {
                onFailure.onConsentInfoUpdateFailure(new FormError(ERROR_CODE_NO_NETWORK, "No active network."));
            }
        });
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
