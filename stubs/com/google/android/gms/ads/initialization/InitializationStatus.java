// Stand-in for Google Mobile Ads, which can load no ad here without its servers.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
