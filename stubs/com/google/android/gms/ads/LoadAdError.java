// Stand-in for Google Mobile Ads, which can load no ad here without its servers.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** No response info comes back for a request that was refused. */
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
