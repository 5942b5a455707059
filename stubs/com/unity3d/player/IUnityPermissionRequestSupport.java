// Stand-in for the Unity engine's IUnityPermissionRequestSupport interface, with the members this plug-in uses.
package com.unity3d.player;

public interface IUnityPermissionRequestSupport {
    void requestPermissions(PermissionRequest request);
}
