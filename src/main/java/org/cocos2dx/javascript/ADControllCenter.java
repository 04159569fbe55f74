/*
 * Bridges a Cocos2d-x JavaScript game to AdMob rewarded video: the game calls the public methods
 * through the static g_This instance, and each ad event goes back as a small JSON result passed to
 * a JavaScript callback evaluated on the GL thread. onCreate must run first, since it sets g_This
 * and the analytics instance that the other methods and listeners use; initRewardVideoAD then
 * stores the activity and placement ID and starts the first load. showRewardVideoAD records which
 * JS function to call, plays the loaded ad and reports display, reward or close; after a close, or
 * when no ad was ready, it loads the next one.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ADControllCenter {
    //-- AdMob
    private RewardedAd admobRewardVideoAD;
    /**
     * Ad unit used by every load and included in the paid-impression event; set by
     * initRewardVideoAD.
     */
    public String admobRewardVideoPlacementID;

    //-- for JS bridge
    public static ADControllCenter g_This;
    /**
     * Static so the listeners and callJSCallback can reach the activity; it is null until
     * initRewardVideoAD runs, and callJSCallback drops results while it is null.
     */
    public static Activity g_activity;
    /**
     * Name of the JS function that receives results; replaced on each showRewardVideoAD, and a
     * null or empty value makes callJSCallback skip the call.
     */
    public String g_callbackStr="";

    //-- for FirebaseAnalytics
    private static FirebaseAnalytics mFirebaseAnalytics;

    //--------- Google AdMob ------
    private boolean admobRewardFlag=false;



    /**
     * Wraps the escaped result in single quotes as the argument of g_callbackStr and queues it on
     * the GL thread, where the JS bridge must run; e.g. callback onAd with result {"a":1} yields
     * onAd('{\"a\":1}').
     */
    public void callJSCallback(final String result) {
        if (ADControllCenter.g_activity == null) {
            System.out.println("[ADControllCenter] g_activity is NULL!!");
            return;
        }
        if (g_callbackStr == null || g_callbackStr.equals("")) {
            System.out.println("[ADControllCenter] g_callbackStr is NULL or empty!!");
            return;
        }

        final String callbackScript = g_callbackStr + "('" + escapeJsString(result) + "')";
        ((Cocos2dxActivity)ADControllCenter.g_activity).runOnGLThread(new Runnable() { //-- for GL Thread
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(callbackScript);
            }
        });
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char ch : value.toCharArray()) {
            if (ch == '\\' || ch == '\'' || ch == '"') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20 || ch == 0x2028 || ch == 0x2029) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public void initRewardVideoAD(Activity activity, String rewardVideoAppID, String rewardVideoPlacementID) {
        // Stored statically before anything else because the load below and every later callback
        // read it.
        g_activity = activity;

        Log.i("LEGION","@@ ADControllCenter. initRewardVideoAD. appID=" + rewardVideoAppID + " placementID=" + rewardVideoPlacementID );
        System.out.println("@@ ADControllCenter. initRewardVideoAD. appID=" + rewardVideoAppID + " placementID=" + rewardVideoPlacementID );

        MobileAds.initialize(g_activity, rewardVideoAppID);
        // Written through g_This, so onCreate must have set it or this throws
        // NullPointerException.
        g_This.admobRewardVideoPlacementID = rewardVideoPlacementID;

        //-- first time
        loadRewardVideoAD();
    }

    //--------------------------------------
    //-- Interface for Javascript
    //--------------------------------------

    public String isLoadedRewardVideoAD() {
        // Dereferences the current ad object, so loadRewardVideoAD must have run at least once; it
        // reports only the newest ad, which is not loaded while a reload is in progress.
        boolean isLoaded = g_This.admobRewardVideoAD.isLoaded();

        if(isLoaded) return "TRUE";
        else return "FALSE";
    }

    public void loadRewardVideoAD() {
        Log.i("LEGION", "@@ ADControllCenter. loadRewardVideoAD. start");

        // Each call replaces the ad object, so later isLoaded and show calls refer to the latest
        // request.
        g_This.admobRewardVideoAD = new RewardedAd(g_activity, g_This.admobRewardVideoPlacementID);

        //-- create callback for ad load
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.i("MERGECAT","@@ ADControllCenter. loadRewardVideoAD. onAdLoaded");

                //-- for FirebaseAnalytics
                rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Reports each paid impression to Firebase Analytics with its value in
                        // micros, currency, precision type and ad unit; mFirebaseAnalytics comes
                        // from onCreate.
                        Bundle params = new Bundle();
                        params.putLong("valuemicros", adValue.getValueMicros());
                        params.putString("currency", adValue.getCurrencyCode());
                        params.putInt("precision", adValue.getPrecisionType());
                        params.putString("adunitid", g_This.admobRewardVideoPlacementID);
                        mFirebaseAnalytics.logEvent("paid_ad_impression", params);
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // A failed load sends nothing to JS; the next showRewardVideoAD then finds no ad
                // and retries the load.
                Log.i("MERGECAT","@@ ADControllCenter. loadRewardVideoAD. onAdFailedToLoad. error="+errorCode.toString());
            }
        };

        //-- load
        AdRequest adRequest = new AdRequest.Builder().build();
        g_This.admobRewardVideoAD.loadAd(adRequest, adLoadCallback);
    }

    public void showRewardVideoAD(String callbackStr) {
        Log.i("LEGION","@@ ADControllCenter. showRewardVideoAD. isLoaded=" + g_This.admobRewardVideoAD.isLoaded() + " callbackStr=" + callbackStr );
        System.out.println("@@ ADControllCenter. showRewardVideoAD. callbackStr=" + callbackStr );

        g_callbackStr = callbackStr;
        // Cleared before showing so a reward earned in an earlier ad cannot mark this one as
        // rewarded.
        admobRewardFlag = false;
        if(g_This.admobRewardVideoAD.isLoaded()) {
            //-- create callback for REWARD AD
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    Log.i("LEGION", "@@ ADControllCenter. onRewardedVideoStarted");
                    System.out.println("@@ ADControllCenter. onRewardedVideoStarted");

                    // Reports DISPLAY with code 0 as soon as the ad opens, before any reward or
                    // close.
                    int pcode = 0;
                    String adName = "AdMob";
                    String action = "RewardVideoAD.DISPLAY";
                    String resultData = "{\"resultCode\":" + pcode + "," + "\"adName\":\"" + adName + "\"," + "\"action\":\"" + action + "\"}";

                    callJSCallback(resultData);
                }
                @Override
                public void onRewardedAdClosed() {
                    Log.i("LEGION", "@@ ADControllCenter. onRewardedVideoAdClosed" + "admobRewardFlag=" + admobRewardFlag);
                    System.out.println("@@ ADControllCenter. onRewardedVideoAdClosed. admobRewardFlag=" + admobRewardFlag);

                    String action;
                    // The flag set by onUserEarnedReward picks the action: REWARD when the user
                    // earned it before closing, otherwise CLOSED; e.g. closing early sends
                    // {"resultCode":0,"adName":"AdMob","action":"RewardVideoAD.CLOSED"}.
                    if (admobRewardFlag)
                        action = "\"action\":\"RewardVideoAD.REWARD\"";
                    else
                        action = "\"action\":\"RewardVideoAD.CLOSED\"";

                    int pcode = 0;
                    String adName = "AdMob";
                    String resultData = "{\"resultCode\":" + pcode + "," + "\"adName\":\"" + adName + "\"," + action + "}";

                    callJSCallback(resultData);

                    //-- flag clear
                    admobRewardFlag=false;

                    // Loads the next ad only after the close result is queued, so the game can
                    // show again later.
                    loadRewardVideoAD(); //-- reload
                }
                @Override
                public void onRewardedAdFailedToShow(AdError errorCode) {
                    Log.i("LEGION", "@@ ADControllCenter. onRewardedVideoAdFailedToLoad. errorCode=" + errorCode.getCode());

                    // Passes the ad error code as resultCode under action RewardVideoAD.LOAD; this
                    // path does not start a new load.
                    int pcode = errorCode.getCode();
                    String adName = "AdMob";
                    String action = "RewardVideoAD.LOAD";
                    String resultData = "{\"resultCode\":" + pcode + "," +
                            "\"adName\":\"" + adName + "\"," + "\"action\":\"" + action + "\"}";

                    callJSCallback(resultData);
                }
                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // Only sets the flag; the reward is reported to JS later, in
                    // onRewardedAdClosed.
                    Log.i("LEGION", "@@ ADControllCenter. onRewarded");
                    System.out.println("@@ ADControllCenter. onRewarded");

                    //-- set flag
                    admobRewardFlag=true;
                }
            };

            //-- Show REWARD AD
            admobRewardVideoAD.show(g_activity, adCallback);
        }
        else {
            //-- Callback(실패)
            int pcode = 8; //-- no ad loaded
            // Reported under adName All with code 8, after which a new load is started for the
            // next attempt.
            String adName = "All";
            String action = "RewardVideoAD.SHOW_FAILED";

            String resultData;
            resultData = "{\"resultCode\":"+pcode+","+
                         "\"adName\":\""+adName+"\","+
                         "\"action\":\""+action+"\"}";
            callJSCallback(resultData);

            //-- retry
            loadRewardVideoAD();
        }
    }


    //------------------------------------
    //-- Android Life-cycle
    public void onCreate(FirebaseAnalytics instance) {
        //-- for JS bridge
        g_This = this;

        //-- for FirebaseAnalytics
        mFirebaseAnalytics = instance;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
