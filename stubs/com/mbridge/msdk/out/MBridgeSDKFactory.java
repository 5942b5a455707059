// Stand-in for an ad network's privacy setting: it logs the value it is given.
package com.mbridge.msdk.out;

public class MBridgeSDKFactory {
    private static final MBridgeSDK sdk = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return sdk;
    }
}
