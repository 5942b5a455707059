// Stand-in for an ad network's privacy setting: it logs the value it is given.
package sg.bigo.ads;

import android.content.Context;
import android.util.Log;

public class BigoAdSdk {
    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
        Log.d("BigoAdSdk", "setUserConsent " + option + " " + consent);
    }
}
