// Stand-in for the Google Mobile Ads SDK's LoadAdError: the AdError a failed load reports (here only
// while the MobileAds.failNextLoads test switch is on).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    LoadAdError(int code, String message) {
        super(code, message);
    }
}
