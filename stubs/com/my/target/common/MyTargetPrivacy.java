// Stand-in for an ad network's privacy setting: it logs the value it is given.
package com.my.target.common;

import android.util.Log;

public class MyTargetPrivacy {
    public static void setUserConsent(boolean consent) {
        Log.d("MyTargetPrivacy", "setUserConsent " + consent);
    }

    public static void setCcpaUserConsent(boolean consent) {
        Log.d("MyTargetPrivacy", "setCcpaUserConsent " + consent);
    }
}
