/*
 * Checks what ConsentInfoUpdator.UpdateConsentInfo reports to the game under the "Unity" tag. Each
 * report carries the IAB purpose-consent string and the additional-consent string from the default
 * shared preferences, joined by a bar. Every call is followed by GameLog.idle, so the work posted
 * to the main looper runs before the log is read.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import androidx.preference.PreferenceManager;

import com.google.android.ump.UserMessagingPlatform;
import com.norbenex.admob.UnityWithAdsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentInfoUpdatorTest {
    private Activity activity;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, which gives the consent
        // lookup a context.
        activity = Robolectric.buildActivity(UnityWithAdsActivity.class).setup().get();
        // The consent state outlives each test's activity, as it outlives an app start.
        UserMessagingPlatform.getConsentInformation(activity).reset();
    }

    @Test
    public void updateReportsTheStoredConsentStringsAndKeepsTheConsent() {
        // With nothing stored yet, this report is expected to carry two empty strings around the
        // bar.
        ConsentInfoUpdator.UpdateConsentInfo();
        GameLog.idle();
        // commit writes the preferences synchronously, so the next update reads both values.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_PurposeConsents", "1011")
                .putString("IABTCF_AddtlConsent", "2~1.35")
                .commit();
        ConsentInfoUpdator.UpdateConsentInfo();
        GameLog.idle();
        // The expected log lists three reports for the two calls: one with empty strings, then two
        // carrying "1011" and "2~1.35".
        assertEquals(List.of("ConsentInfoUpdator.OnCompleted(|)", "ConsentInfoUpdator.OnCompleted(1011|2~1.35)",
                "ConsentInfoUpdator.OnCompleted(1011|2~1.35)"), GameLog.unity());
    }

    @Test
    public void failedUpdateReportsAnEmptyPayload() {
        // With no active network the consent update fails. The failure report is expected to be
        // empty and to have no bar at all.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ConsentInfoUpdator.UpdateConsentInfo();
        GameLog.idle();
        assertEquals(List.of("ConsentInfoUpdator.OnCompleted()"), GameLog.unity());
    }
}
