// Stand-in for the Google Mobile Ads SDK's initialization listener: the type of the completion
// lambda passed to MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
