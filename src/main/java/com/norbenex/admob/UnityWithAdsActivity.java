/*
 * Hosts the Unity player in the main_view layout and relays Activity lifecycle, memory,
 * configuration, focus, input and permission callbacks to it. onCreate builds the player and
 * attaches its frame to unity_player_layout. It then calls AdmobAdsHelper.Init and
 * ConsentInfoUpdator.SetMainActivity with this activity and sets consent flags on several ad
 * network SDKs. onNewIntent hands push message intents to Firebase's MessageForwardingService
 * before passing the intent to the player. The forwarding methods dereference mUnityPlayer, so
 * they rely on onCreate having created it.
 */
package com.norbenex.admob;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.firebase.messaging.MessageForwardingService;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.my.target.common.MyTargetPrivacy;
import com.tradplus.ads.open.TradPlusSdk;
import com.unity3d.player.IUnityPermissionRequestSupport;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.IUnityPlayerSupport;
import com.unity3d.player.PermissionRequest;
import com.unity3d.player.UnityPlayerForActivityOrService;
import com.norbenex.ConsentInfoUpdator;
import com.norbenex.R;
import com.vungle.ads.VunglePrivacySettings;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;

public class UnityWithAdsActivity extends Activity implements IUnityPlayerLifecycleEvents, IUnityPermissionRequestSupport, IUnityPlayerSupport {
    private static final String EXTRA_FROM = "google.message_id";
    private static final String EXTRA_MESSAGE_ID_KEY = "google.message_id";

    /**
     * Fallback extra key for the message ID, read when {@code google.message_id} is absent.
     */
    private static final String EXTRA_MESSAGE_ID_KEY_SERVER = "message_id";
    private static final String TAG = "UnityWithAdsActivity";
    /**
     * Starts true and is cleared by OnUnityFirstFrame; being static, it keeps its value across
     * activity instances in the same process.
     */
    static boolean keepSlashScreenOn = true;
    protected UnityPlayerForActivityOrService mUnityPlayer;

    public static void OnUnityFirstFrame() {
        keepSlashScreenOn = false;
    }

    /**
     * Hook that subclasses can override to rewrite the command-line string taken from the "unity"
     * extra; this version returns it unchanged, including null.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (mUnityPlayer != null) {
            mUnityPlayer.destroy();
            mUnityPlayer = null;
        }

        // FEATURE_NO_TITLE has to be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        String cmdLine = this.updateUnityCommandLineArguments(this.getIntent().getStringExtra("unity"));
        // Writes the possibly rewritten arguments back under the same key before the player is
        // created.
        this.getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayerForActivityOrService(this, this);
        this.setContentView(R.layout.main_view);
        FrameLayout playerLayout = this.findViewById(R.id.unity_player_layout);
        // The player's frame goes into unity_player_layout and takes focus, so key events reach
        // it.
        playerLayout.addView(this.mUnityPlayer.getFrameLayout());
        this.mUnityPlayer.getFrameLayout().requestFocus();

        // The ads helper and consent updater are set up only after the player view is attached.
        AdmobAdsHelper.Init(this);
        ConsentInfoUpdator.SetMainActivity(this);
        SetPrivacy();
    }

    /**
     * Passes fixed consent values on every onCreate. The first SDK gets 0 for GDPR data collection
     * and false for COPPA, and the second gets consent status 1. The remaining three get true for
     * each of their GDPR, CCPA, COPPA and general consent setters.
     */
    private void SetPrivacy() {
        TradPlusSdk.setGDPRDataCollection(this, 0);
        TradPlusSdk.setCOPPAIsAgeRestrictedUser(this, false);

        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(this, 1);

        VunglePrivacySettings.setGDPRStatus(true, "v1.0.0");
        VunglePrivacySettings.setCCPAStatus(true);

        BigoAdSdk.setUserConsent(this, ConsentOptions.GDPR, true);
        BigoAdSdk.setUserConsent(this, ConsentOptions.CCPA, true);
        BigoAdSdk.setUserConsent(this, ConsentOptions.COPPA, true);

        MyTargetPrivacy.setUserConsent(true);
        MyTargetPrivacy.setCcpaUserConsent(true);
    }

    @Override
    public UnityPlayerForActivityOrService getUnityPlayerConnection() {
        return mUnityPlayer;
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Sends the whole task to the background instead of finishing, so the activity instance
        // stays alive after the player unloads.
        moveTaskToBack(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle data = intent.getExtras();
        if (data == null) {
            return;
        }
        // Create a copy of the Intent and direct it to the FirebaseMessaging's
        // MessageForwardingService
        String originalMessageId = data.getString(EXTRA_MESSAGE_ID_KEY);
        String messageId = data.getString(EXTRA_MESSAGE_ID_KEY);

        if (messageId == null) {
            messageId = data.getString(EXTRA_MESSAGE_ID_KEY_SERVER);
        }

        // Forwarding needs google.message_id. When it is present, the copy keeps the original
        // extras and data and uses the RECEIVE action.
        if (originalMessageId != null && messageId != null) {
            Intent forwardServiceIntent = new Intent(this, MessageForwardingService.class);
            forwardServiceIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
            forwardServiceIntent.putExtras(intent);
            forwardServiceIntent.setData(intent.getData());
            MessageForwardingService.enqueueWork(this, forwardServiceIntent);
        }
        // setIntent makes later getIntent calls return this intent rather than the launch one.
        this.setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before the activity's own destroy work runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.onStart();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // onLowMemory is treated as the Critical level, the same as TRIM_MEMORY_RUNNING_CRITICAL
        // below.
        mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Critical);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the three running levels are mapped: moderate to Medium, low to High and critical
        // to Critical. Background or UI-hidden levels reach super only.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Medium);
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.High);
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Critical);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which can carry a string of characters instead of one key, go
        // straight to the player; others take the normal dispatch path, which ends in onKeyDown
        // and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void requestPermissions(PermissionRequest permissionRequest) {
        // Unity's permission requests are queued on the player, and onRequestPermissionsResult
        // hands the system's answer back to it.
        mUnityPlayer.addPermissionRequest(permissionRequest);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mUnityPlayer.permissionResponse(this, requestCode, permissions, grantResults);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key and motion handlers return whatever the player's frame returns, so the
        // activity's default handling never runs for them.
        return mUnityPlayer.getFrameLayout().onKeyUp(keyCode, event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.getFrameLayout().onKeyDown(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.getFrameLayout().onTouchEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.getFrameLayout().onGenericMotionEvent(event);
    }
}
