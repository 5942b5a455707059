// Stand-in for the Unity engine's player: it owns the view the game would draw in and logs, under
// the tag "UnityPlayer", each lifecycle, input and permission call it gets. Its view consumes key,
// touch and motion events.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Arrays;

public class UnityPlayerForActivityOrService {
    private static final String TAG = "UnityPlayer";
    private final FrameLayout frameLayout;

    public enum MemoryUsage { Medium, High, Critical }

    /**
     * The context goes only to the view and the lifecycle listener is dropped, so
     * onUnityPlayerUnloaded and onUnityPlayerQuitted never fire.
     */
    public UnityPlayerForActivityOrService(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        frameLayout = new FrameLayout(context) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                return log("onKeyDown " + keyCode);
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                return log("onKeyUp " + keyCode);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return log("onTouchEvent " + event.getActionMasked());
            }

            @Override
            public boolean onGenericMotionEvent(MotionEvent event) {
                return log("onGenericMotionEvent " + event.getActionMasked());
            }
        };
        frameLayout.setFocusable(true);
        frameLayout.setFocusableInTouchMode(true);
    }

    private static boolean log(String call) {
        Log.d(TAG, call);
        return true;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void destroy() {
        log("destroy");
    }

    public void onStart() {
        log("onStart");
    }

    public void onStop() {
        log("onStop");
    }

    public void onPause() {
        log("onPause");
    }

    public void onResume() {
        log("onResume");
    }

    public void onTrimMemory(MemoryUsage usage) {
        log("onTrimMemory " + usage);
    }

    public void configurationChanged(Configuration configuration) {
        log("configurationChanged " + configuration.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        log("windowFocusChanged " + hasFocus);
    }

    public void newIntent(Intent intent) {
        log("newIntent " + intent.getExtras());
    }

    /**
     * Always reports the event as handled.
     */
    public boolean injectEvent(InputEvent event) {
        return log("injectEvent " + event);
    }

    /**
     * The request is only logged; it is never passed on or answered.
     */
    public void addPermissionRequest(PermissionRequest request) {
        log("addPermissionRequest");
    }

    public void permissionResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("permissionResponse " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
