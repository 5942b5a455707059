/*
 * Checks that UnityWithAdsActivity hosts the Unity player view, sets up the ad views and the
 * mediation SDKs' privacy settings, and passes lifecycle, memory, input, permission and intent
 * calls on to the player. The player and the SDKs record each call under their own log tags, and
 * the tests compare those lines. Each test starts from an activity that setup has taken through
 * create, start and resume.
 */
package com.norbenex.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.firebase.messaging.MessageForwardingService;
import com.norbenex.GameLog;
import com.norbenex.R;
import com.unity3d.player.PermissionRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityWithAdsActivityTest {
    private ActivityController<UnityWithAdsActivity> controller;
    private UnityWithAdsActivity activity;

    /** A game's subclass: it edits the command line and records the move to the back. */
    public static class GameActivity extends UnityWithAdsActivity {
        /**
         * Records the nonRoot argument so a test can see that the move was asked for.
         */
        boolean movedTaskToBack;

        @Override
        protected String updateUnityCommandLineArguments(String cmdLine) {
            // Appends to the command line the activity passes in, so the test can see the edited
            // value written back to the intent.
            return cmdLine + " -batchmode";
        }

        @Override
        public boolean moveTaskToBack(boolean nonRoot) {
            movedTaskToBack = nonRoot;
            // Reports success without moving anything, so the activity stays usable in the test.
            return true;
        }
    }

    @Before
    public void start() {
        controller = Robolectric.buildActivity(UnityWithAdsActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The player's calls are logged under the "UnityPlayer" tag.
     */
    private List<String> player() {
        return GameLog.of("UnityPlayer");
    }

    @Test
    public void startHostsThePlayerAndSetsUpAdsAndPrivacy() {
        FrameLayout playerLayout = activity.findViewById(R.id.unity_player_layout);
        FrameLayout playerView = activity.getUnityPlayerConnection().getFrameLayout();
        // The player's view is expected as the layout's first child, with focus.
        assertSame(playerView, playerLayout.getChildAt(0));
        assertTrue(playerView.isFocused());
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gnt_small_native_ad).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gtn_medium_native_ad).getVisibility());
        assertSame(activity, AdmobAdsHelper.mainActivity);
        // Each mediation SDK is expected to log exactly these privacy calls during startup, in
        // this order.
        assertEquals(List.of("setGDPRDataCollection 0", "setCOPPAIsAgeRestrictedUser false"), GameLog.of("TradPlusSdk"));
        assertEquals(List.of("setConsentStatus 1"), GameLog.of("MBridgeSDK"));
        assertEquals(List.of("setGDPRStatus true v1.0.0", "setCCPAStatus true"), GameLog.of("VunglePrivacySettings"));
        assertEquals(List.of("setUserConsent GDPR true", "setUserConsent CCPA true", "setUserConsent COPPA true"), GameLog.of("BigoAdSdk"));
        assertEquals(List.of("setUserConsent true", "setCcpaUserConsent true"), GameLog.of("MyTargetPrivacy"));

        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra("unity", "-force-vulkan")).setup().get();
        // The "unity" extra is passed through updateUnityCommandLineArguments, and the result is
        // stored back in the intent.
        assertEquals("-force-vulkan -batchmode", game.getIntent().getStringExtra("unity"));
    }

    @Test
    public void lifecycleAndMemoryReachThePlayer() {
        ShadowLog.clear();
        controller.pause().stop().start().resume();
        Configuration configuration = new Configuration();
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(configuration);
        activity.onWindowFocusChanged(false);
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        controller.destroy();
        // Landscape is 2. onLowMemory and TRIM_MEMORY_RUNNING_CRITICAL both reach the player as
        // Critical, MODERATE as Medium and LOW as High. UI_HIDDEN and COMPLETE pass nothing on.
        assertEquals(List.of("onPause", "onStop", "onStart", "onResume", "configurationChanged 2",
                "windowFocusChanged false", "onTrimMemory Critical", "onTrimMemory Medium", "onTrimMemory High",
                "onTrimMemory Critical", "destroy"), player());
    }

    @Test
    public void inputGoesToThePlayer() {
        ShadowLog.clear();
        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 2, 0);
        // A key event built from characters has the action ACTION_MULTIPLE and goes to the player
        // through injectEvent.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "abc", 0, 0)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        List<String> calls = player();
        assertTrue(calls.get(0).startsWith("injectEvent KeyEvent { action=ACTION_MULTIPLE"));
        // 29 is KEYCODE_A, and 0 is the touch's ACTION_DOWN.
        assertEquals(List.of("onKeyDown 29", "onKeyUp 29", "onTouchEvent 0", "onGenericMotionEvent 0"), calls.subList(1, calls.size()));
    }

    @Test
    public void permissionsReachThePlayer() {
        ShadowLog.clear();
        activity.requestPermissions(new PermissionRequest() {
        });
        activity.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        // The request code, permission names and results are expected to reach the player
        // unchanged.
        assertEquals(List.of("addPermissionRequest", "permissionResponse 7 [android.permission.CAMERA] [0]"), player());
    }

    @Test
    public void newIntentIsForwardedStoredAndHandedToThePlayer() {
        Intent notification = new Intent().putExtra("google.message_id", "m1").putExtra("score", "10");
        controller.newIntent(notification);
        Intent forwarded = shadowOf(activity.getApplication()).getNextStartedService();
        // An intent with "google.message_id" is passed to MessageForwardingService as a RECEIVE
        // intent with its extras, and it becomes the activity's intent.
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("m1", forwarded.getStringExtra("google.message_id"));
        assertEquals("10", forwarded.getStringExtra("score"));
        assertSame(notification, activity.getIntent());

        Intent serverMessage = new Intent().putExtra("message_id", "m2");
        controller.newIntent(serverMessage);
        // Only "message_id" does not trigger forwarding, but the intent is still stored.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        assertSame(serverMessage, activity.getIntent());

        controller.newIntent(new Intent());
        // An intent with no extras is neither stored nor handed to the player, which is why the
        // player logs only two newIntent calls.
        assertSame(serverMessage, activity.getIntent());
        assertEquals(2, player().stream().filter(call -> call.startsWith("newIntent")).count());
    }

    @Test
    public void unloadedPlayerMovesTheTaskBackAndFirstFrameEndsTheSplash() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.onUnityPlayerUnloaded();
        assertTrue(game.movedTaskToBack);

        // The flag is static, so it is set here first to show that the first-frame call clears it.
        UnityWithAdsActivity.keepSlashScreenOn = true;
        UnityWithAdsActivity.OnUnityFirstFrame();
        assertFalse(UnityWithAdsActivity.keepSlashScreenOn);
    }
}
