// Stand-in for an ad network's privacy setting: it logs the value it is given.
package com.mbridge.msdk.out;

import android.content.Context;
import android.util.Log;

public class MBridgeSDK {
    public void setConsentStatus(Context context, int status) {
        Log.d("MBridgeSDK", "setConsentStatus " + status);
    }
}
