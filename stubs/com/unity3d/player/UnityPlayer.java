// Stand-in for the Unity engine's UnityPlayer: the engine is not part of this build. Each message
// that the game's object would receive is written to the log under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String payload) {
        Log.i("Unity", gameObject + "." + method + "(" + payload + ")");
    }
}
