// Stand-in for the Unity engine's IUnityPlayerLifecycleEvents interface, with the members this plug-in uses.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
