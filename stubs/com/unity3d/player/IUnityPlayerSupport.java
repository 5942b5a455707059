// Stand-in for the Unity engine's IUnityPlayerSupport interface, with the members this plug-in uses.
package com.unity3d.player;

public interface IUnityPlayerSupport {
    UnityPlayerForActivityOrService getUnityPlayerConnection();
}
