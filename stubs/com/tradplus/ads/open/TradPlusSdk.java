// Stand-in for an ad network's privacy setting: it logs the value it is given.
package com.tradplus.ads.open;

import android.content.Context;
import android.util.Log;

public class TradPlusSdk {
    public static void setGDPRDataCollection(Context context, int level) {
        Log.d("TradPlusSdk", "setGDPRDataCollection " + level);
    }

    public static void setCOPPAIsAgeRestrictedUser(Context context, boolean isAgeRestrictedUser) {
        Log.d("TradPlusSdk", "setCOPPAIsAgeRestrictedUser " + isAgeRestrictedUser);
    }
}
