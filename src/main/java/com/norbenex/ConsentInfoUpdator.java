/*
 * Asks the User Messaging Platform for a fresh consent status and shows the consent form when one
 * is required. It then reports the stored consent strings to the Unity object "ConsentInfoUpdator"
 * through its OnCompleted method. SetMainActivity must run before UpdateConsentInfo, because every
 * platform call and the preference lookup use the stored activity.
 */
package com.norbenex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

public class ConsentInfoUpdator {
    private static final String TAG = "ConsentInfoUpdator";
    /**
     * Held statically so the asynchronous callbacks below can reach it; set only by
     * SetMainActivity.
     */
    private static Activity mainActivity;
    private static ConsentInformation consentInformation;

    public static void SetMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public static void UpdateConsentInfo() {
        // Marks the user as not under the age of consent for this request.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(mainActivity);

        consentInformation.requestConsentInfoUpdate(
                mainActivity,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            mainActivity,
                            loadAndShowError -> {
                                // A form error is only logged; the stored consent strings are
                                // still sent afterwards, so Unity gets a reply after the form step
                                // either way.
                                if (loadAndShowError != null) {
                                    Log.w(
                                            TAG,
                                            String.format(
                                                    "%s: %s",
                                                    loadAndShowError.getErrorCode(),
                                                    loadAndShowError.getMessage()));
                                }
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                                // The payload is the IAB TCF purpose consents string and
                                // additional consent string joined by "|", each "" when missing;
                                // with neither stored the message is just "|".
                                UnityPlayer.UnitySendMessage("ConsentInfoUpdator", "OnCompleted", sharedPreferences.getString("IABTCF_PurposeConsents", "") + "|" + sharedPreferences.getString("IABTCF_AddtlConsent", ""));
                            }
                    );
                },
                requestConsentError -> {
                    Log.w(
                            TAG,
                            String.format(
                                    "%s: %s",
                                    requestConsentError.getErrorCode(),
                                    requestConsentError.getMessage()));
                    // A failed request sends an empty payload, which Unity can tell apart from the
                    // "|" sent when the strings are merely absent.
                    UnityPlayer.UnitySendMessage("ConsentInfoUpdator", "OnCompleted", "");
                });
        // Runs right away, without waiting for either callback. When consent stored earlier already
        // allows ads, Unity gets OnCompleted here as well as from a callback, with the same payload.
        if (consentInformation.canRequestAds()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
            UnityPlayer.UnitySendMessage("ConsentInfoUpdator", "OnCompleted", sharedPreferences.getString("IABTCF_PurposeConsents", "") + "|" + sharedPreferences.getString("IABTCF_AddtlConsent", ""));
        }
    }
}
