// Stand-in for an ad network's privacy setting: it logs the value it is given.
package com.vungle.ads;

import android.util.Log;

public class VunglePrivacySettings {
    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        Log.d("VunglePrivacySettings", "setGDPRStatus " + optIn + " " + consentMessageVersion);
    }

    public static void setCCPAStatus(boolean optIn) {
        Log.d("VunglePrivacySettings", "setCCPAStatus " + optIn);
    }
}
