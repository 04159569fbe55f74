/*
 * Loads, shows and tracks rewarded, interstitial, app-open and banner ads through the Google
 * Mobile Ads SDK for a Cocos2d-x game, and reports every outcome to the game's JavaScript as an
 * event string. init stores the activity and, once the SDK reports ready, starts preloading the
 * three full-screen formats. Each of those formats keeps one cached ad and a loading flag in
 * static fields, and each dismissal or show failure clears the cache and starts the next load.
 * Rewarded and interstitial dismissals also restart the app-open cooldown that onForeground
 * checks. Banners are views added over the content, either at the top or at the bottom when room
 * is left below the game.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdsManager {
  /**
   * Set by init and again by onForeground; most methods return early while it is null, but
   * loadRewardAd and showRewardAd expect it to be set already.
   */
  private static Activity activity = null;
  private static final String adUnitId  = "YOUR_REWARDED_AD_UNIT_ID";
  private static final String interUnitId  = "YOUR_INTERSTITIAL_AD_UNIT_ID";
  private static final String aoaUnitId    = "YOUR_APP_OPEN_AD_UNIT_ID";
  private static final String bannerUnitId = "YOUR_BANNER_AD_UNIT_ID";

  /**
   * Once setRemAd sets it, onForeground stops showing app-open ads; the other formats do not read
   * it.
   */
  private static Boolean remAd = false;
  private static RewardedAd rewardedAd = null;
  /**
   * Keeps loadRewardAd from starting a second rewarded load while one is in flight.
   */
  private static boolean isLoading = false;
  /**
   * Set only by the reward listener of the current show and read on dismissal to choose between
   * ADS_SUCCESS and ADS_CANCEL.
   */
  private static boolean rewardGiven = false;
  private static AdView bannerView = null;
  private static boolean bannerShowing = false;
  private static AppOpenAd sAppOpen;
  private static boolean sAoaLoading = false;
  private static boolean sAoaShowing = false;
  /**
   * elapsedRealtime of the last app-open, interstitial or rewarded dismissal; it starts at 0, so
   * the first app-open is blocked only if the device booted less than sAoaCooldownMs ago.
   */
  private static long sAoaLastShownAt = 0L;
  private static long sAoaCooldownMs = 120_000; // 2 dk

  /**
   * Decides whether buildAdRequest adds the npa extra, and it changes only through setUseNpa.
   */
  private static boolean useNpa = false;

  private static InterstitialAd interstitialAd = null;
  private static boolean isInterLoading = false;
  /**
   * Counts consecutive interstitial load failures; it is the backoff exponent and is reset to 0 on
   * a successful load.
   */
  private static int  interRetry = 0;
  private static long lastInterShownAt = 0L;     // son interstitial gösterim zamanı
  private static long interCooldownMs = 120_000; // 2 dk
  /**
   * Main-thread handler that schedules the delayed interstitial load retries.
   */
  private static final Handler UI = new Handler(Looper.getMainLooper());

  /**
   * Every rewarded, interstitial, app-open and banner load takes its request from here, so a
   * change to useNpa affects only loads started afterwards.
   */
  private static AdRequest buildAdRequest() {
    if (useNpa) {
      Bundle extras = new Bundle();
      extras.putString("npa", "1");                      // NPA=1
      return new AdRequest.Builder()
          .addNetworkExtrasBundle(AdMobAdapter.class, extras)
          .build();
    } else {
      return new AdRequest.Builder().build();            // NPA=0 (kişiselleştirilmiş)
    }
  }
  public static void init(Activity act) {
    activity = act;
    MobileAds.initialize(act, status -> {
      Log.i("AdMob", "@@ AdMob SDK initialized");
      loadRewardAd();
      preloadInterstitial();
      preloadAppOpen();
    });
  }

  public static void setUseNpa(boolean value) {
    useNpa = value;
    Log.i("AdMob", "@@ NPA set to " + value);
  }

  public static void showInterstitialAd() {
    Log.i("AdMob", "@@@@ Ad showInterstitialAd");
    if (activity == null) {
      return;
    }
    boolean hasAd = interstitialAd != null;

    if (!hasAd) {
      sendResultToCocos("ADS_INTER_FAILED");
      return;
    }
    // The gap is measured from the last interstitial dismissal; with the default 120000 ms, a call
    // 90000 ms after the close reports ADS_INTER_COOLDOWN and keeps the cached ad for later.
    long now = SystemClock.elapsedRealtime();
    if (now - lastInterShownAt < interCooldownMs) {
      sendResultToCocos("ADS_INTER_COOLDOWN");
      return;
    }
    Log.i("AdMob", "@@ Ad showInterstitial. run");
    // The ad is checked again on the UI thread because a dismissal or failure callback may clear
    // it between the check above and this run.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (interstitialAd != null) {
          interstitialAd.show(activity);
        } else {
          sendResultToCocos("ADS_INTER_FAILED");
        }
      }
    });
  }
  public static void preloadInterstitial() {
    if (activity == null) {
      return;
    }

    // Returning while an ad is cached or a load is pending keeps at most one interstitial load
    // running.
    if (isInterLoading || interstitialAd != null) return;
    Log.i("AdMob", "@@@@ Ad preloadInterstitial");

    isInterLoading = true;

    InterstitialAd.load(activity.getApplicationContext(), interUnitId, buildAdRequest(), new InterstitialAdLoadCallback() {
      @Override public void onAdLoaded(InterstitialAd ad) {
        interstitialAd = ad;
        isInterLoading = false;
        interRetry = 0;

        sendResultToCocos("ADS_INTER_LOADED");

        // The full-screen callback is attached at load time, so the show of this ad reports
        // through it.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override public void onAdShowedFullScreenContent() {
            sendResultToCocos("ADS_INTER_SHOW");
          }
          @Override public void onAdDismissedFullScreenContent() {
            interstitialAd = null;
            lastInterShownAt = SystemClock.elapsedRealtime();
            sendResultToCocos("ADS_INTER_CLOSED");
            // The cooldown stamp is set before reloading so the next show is throttled, and the
            // app-open stamp is reset too, so onForeground waits a full app-open cooldown after
            // this close.
            preloadInterstitial();                  // kapanınca yenisini yükle
            sAoaLastShownAt = SystemClock.elapsedRealtime(); // interstitial sonrası AOA açılışını bekle
          }
          @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
            interstitialAd = null;
            sendResultToCocos("ADS_INTER_FAILED");
            preloadInterstitial();
          }
        });
      }
      @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
        isInterLoading = false;
        interstitialAd = null;
        Log.w("AdMob", "@@ Inter load fail: " + loadAdError);
        sendResultToCocos("ADS_INTER_FAILED");
        // Backoff: 1s, 2s, 4s, ... (max ~60s)
        int delay = Math.min(60_000, (1 << Math.min(6, interRetry++)) * 1000);
        // The delay doubles with each consecutive failure: interRetry 0 gives 1000 ms and 3 gives
        // 8000 ms, while from 6 on the shift stays at 64000 ms, which the outer min lowers to
        // 60000 ms; interRetry is incremented after it is read.
        UI.postDelayed(AdsManager::preloadInterstitial, delay);
      }
    });
  }
  public static boolean isInterstitialReady() { return interstitialAd != null; }
  public static void setInterstitialMinGapSeconds(int seconds) {
    // Negative input counts as 0, which turns the cooldown off; the multiply is done in long, so
    // large second counts do not overflow.
    interCooldownMs = Math.max(0, seconds) * 1000L;
  }

  public static void setRemAd() {
    remAd = true;
  }

  public static boolean isRewardAdReady() {
    return rewardedAd != null;
  }

  public static void loadRewardAd() {
    // Skips when a rewarded ad is cached or a load is in flight; on failure only the flag is
    // cleared and no timed retry is scheduled here.
    if (isLoading || rewardedAd != null) return;
    isLoading = true;

    // Loads with the activity itself rather than the application context, so activity must already
    // be set.
    RewardedAd.load(activity, adUnitId, buildAdRequest(), new RewardedAdLoadCallback() {
      @Override
      public void onAdLoaded(RewardedAd ad) {
        Log.i("AdMob", "@@ Rewarded ad loaded.");
        rewardedAd = ad;
        isLoading = false;
      }

      @Override
      public void onAdFailedToLoad(LoadAdError error) {
        Log.e("AdMob", "@@ Failed to load ad: " + error.getMessage());
        isLoading = false;
      }
    });
  }

  public static void showRewardAd() {
    Log.i("AdMob", "@@ showRewardAd");

    if (rewardedAd == null) {
      Log.i("AdMob", "@@ Ad not ready");
      sendResultToCocos("ADS_FAILED");
      loadRewardAd(); // a failed load is tried again for the next show
      return;
    }
    // Cleared before each show so a reward from an earlier show cannot mark this one as earned.
    rewardGiven = false; // sıfırla
    // The callback is attached at show time, so each show replaces the one set before.
    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
      @Override
      public void onAdDismissedFullScreenContent() {
        Log.i("AdMob", "@@ Ad dismissed");

        if (!rewardGiven) {
          // Kullanıcı ödül almadan kapattı
          sendResultToCocos("ADS_CANCEL");
        } else {
          sendResultToCocos("ADS_SUCCESS");
        }

        rewardedAd = null;
        loadRewardAd(); // yeni ad önceden yükle
        // Restarting the app-open stamp keeps onForeground from showing an app-open ad within
        // sAoaCooldownMs of this close.
        sAoaLastShownAt = SystemClock.elapsedRealtime();
      }

      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("AdMob", "@@ Failed to show: " + adError.getMessage());
        sendResultToCocos("ADS_FAILED");
        rewardedAd = null;
        loadRewardAd();
      }

      @Override
      public void onAdShowedFullScreenContent() {
        Log.i("AdMob", "@@ Ad shown");
      }
    });

    Log.i("AdMob", "@@ showRewardAd. rewardedAd.show");

    // show is called on the UI thread, and the null check is repeated there because the callbacks
    // can clear rewardedAd first.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (rewardedAd != null) {
          // The listener only records the reward; the result event is sent from the dismissal
          // callback once the ad closes.
          rewardedAd.show(activity, rewardItem -> {
              rewardGiven = true;
              });
        } else {
          Log.i("AdMob", "@@ Ad became null before showing");
        sendResultToCocos("ADS_FAILED");
        }
      }
    });
  }
  private static void sendResultToCocos(String result) {
    // Builds a call to the onAdsEvent handler of the JavaEventMgr component on the Canvas node,
    // with the event name in single quotes; every caller passes a fixed event literal, and
    // activity must be a Cocos2dxActivity for the cast below.
    final String jsCode = "cc.director.getScene().getChildByName('Canvas').getComponent('JavaEventMgr').onAdsEvent('" + result + "')";

        ((Cocos2dxActivity)activity).runOnGLThread(new Runnable() {
        @Override
        public void run() {
        // runOnGLThread queues the script on the game's GL thread instead of running it on the
        // calling thread.
        Cocos2dxJavascriptJavaBridge.evalString(jsCode);
        }
        });
  }
  private static AdSize getAdaptiveBannerSize() {
    if (activity == null) return AdSize.BANNER;
    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
    // Converts the screen width from pixels to dp, which the adaptive size call expects; for
    // example 1080 px at density 3.0 gives 360 dp.
    int adWidthDp = (int) (dm.widthPixels / dm.density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidthDp);
  }
  public static void showBannerTop() {
    if (activity == null) return;

    activity.runOnUiThread(() -> {
      try {
        // The view and its listener are created once and reused by later calls, including bottom
        // placement.
        if (bannerView == null) {
          bannerView = new AdView(activity);
          bannerView.setAdUnitId(bannerUnitId);
          bannerView.setAdSize(getAdaptiveBannerSize()); // adaptive (yüksekliği ekrana göre: ~50–90dp)
          bannerView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
              sendResultToCocos("ADS_BANNER_LOADED");
            }
            @Override public void onAdFailedToLoad(LoadAdError e) {
              sendResultToCocos("ADS_BANNER_FAILED");
            }
            @Override public void onAdOpened() { sendResultToCocos("ADS_BANNER_OPEN"); }
            @Override public void onAdClosed() { sendResultToCocos("ADS_BANNER_CLOSED"); }
            @Override public void onAdClicked() { sendResultToCocos("ADS_BANNER_CLICK"); }

            @Override
            public void onAdImpression() {
            }
          });
        }

        // varsa parent'tan çıkar, tekrar ekle
        ViewGroup parent = (ViewGroup) bannerView.getParent();
        // Detaching first lets addContentView run on every call without the view already having a
        // parent.
        if (parent != null) parent.removeView(bannerView);

        // DAIMA ÜSTTEN YERLEŞTİR
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL // ← alt değil, üst
        );
        activity.addContentView(bannerView, lp);

        // Each call starts a new load, so repeated calls refresh the banner's ad.
        bannerView.loadAd(buildAdRequest());
        bannerView.setVisibility(View.VISIBLE);
        bannerShowing = true;

      } catch (Throwable t) {
        Log.e("AdMob", "showBannerTop error", t);
        sendResultToCocos("ADS_BANNER_FAILED");
      }
    });
  }

  private static int getTopInsetPx() {
    int inset = 0;
    try {
      // API 30 and later read status-bar and cutout insets together; 23 to 29 use the system
      // window inset, widened to the cutout safe inset on 28 and later.
      if (android.os.Build.VERSION.SDK_INT >= 30) {
        android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
          inset = insets.getInsets(android.view.WindowInsets.Type.statusBars()
            | android.view.WindowInsets.Type.displayCutout()).top;
        }
      } else if (android.os.Build.VERSION.SDK_INT >= 23) {
        android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
          inset = insets.getSystemWindowInsetTop();
          if (android.os.Build.VERSION.SDK_INT >= 28 && insets.getDisplayCutout() != null) {
            inset = Math.max(inset, insets.getDisplayCutout().getSafeInsetTop());
          }
        }
      }
    } catch (Throwable ignored) {}
    // If the window has no insets yet or they are zero, the platform status_bar_height dimension
    // is used instead.
    if (inset <= 0) {
      int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resId > 0) inset = activity.getResources().getDimensionPixelSize(resId);
    }
    return Math.max(0, inset);
  }

  private static int getBottomInsetPx() {
    // Navigation bar and display cutout at the bottom
    int inset = 0;
    try {
      // Same version split as getTopInsetPx but with no resource fallback, so it returns 0 when
      // insets are unavailable.
      if (Build.VERSION.SDK_INT >= 30) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
          inset = insets.getInsets(WindowInsets.Type.navigationBars()
            | WindowInsets.Type.displayCutout()).bottom;
        }
      } else if (Build.VERSION.SDK_INT >= 23) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
          inset = insets.getSystemWindowInsetBottom();
          if (Build.VERSION.SDK_INT >= 28 && insets.getDisplayCutout() != null) {
            inset = Math.max(inset, insets.getDisplayCutout().getSafeInsetBottom());
          }
        }
      }
    } catch (Throwable ignored) {}
    return Math.max(0, inset);
  }

  public static void hideBanner() {
    if (activity == null) return;
    activity.runOnUiThread(() -> {
      if (bannerView != null) {
        // Hiding keeps the view and its ad attached, unlike destroyBanner.
        bannerView.setVisibility(View.GONE);
        bannerShowing = false;
      }
    });
  }
  public static void showBannerBottomIfFits(int mapW, int mapH) {
    if (activity == null) return;
    activity.runOnUiThread(() -> {
      try {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int screenW = content.getWidth();
        int screenH = content.getHeight();
        // Width and height read 0 before the content view has been measured.
        if (screenW == 0 || screenH == 0) { // hazır değilse ekran metriklerinden al
          DisplayMetrics dm = activity.getResources().getDisplayMetrics();
          screenW = dm.widthPixels;
          screenH = dm.heightPixels;
        }

        int topInset = getTopInsetPx();
        int bottomInset = getBottomInsetPx();
        // The game is taken to fill the width, so its height scales by screenW / mapW: a 720x1280
        // map on a 1080x2340 screen gives gameH 1920, and with insets 80 and 48 freeH is 292 px.
        // With mapW 0 and a positive mapH the scale is infinite, Math.round yields
        // Integer.MAX_VALUE and freeH clamps to 0.
        int gameH = Math.round(mapH * (screenW/(float)mapW));
        int freeH = screenH - topInset - bottomInset - gameH;
        if (freeH < 0) freeH = 0;

        AdSize chosen = getAdaptiveBannerSize(); // adaptive size
        // getHeightInPixels turns the adaptive height into pixels so it can be compared with
        // freeH.
        int requiredH = chosen.getHeightInPixels(activity);

        if (freeH >= requiredH) {
          showBannerBottomInternal(chosen, bottomInset);
        } else {
          // A banner that does not fit is destroyed rather than hidden, so the next fitting call
          // builds a new view.
          destroyBanner();
        }
      } catch (Throwable t) {
        Log.e("AdMob", "showBannerBottomIfFits error", t);
        destroyBanner();
      }
    });
  }

  private static void showBannerBottomInternal(AdSize size, int bottomOffsetPx) {
    // An existing view, such as one made by showBannerTop, is reused with its first size and the
    // size passed here is ignored.
    if (bannerView == null) {
      bannerView = new AdView(activity);
      bannerView.setAdUnitId(bannerUnitId);
      bannerView.setAdListener(new AdListener() {
        @Override public void onAdLoaded()      { sendResultToCocos("ADS_BANNER_LOADED"); }
        @Override public void onAdFailedToLoad(LoadAdError e) { sendResultToCocos("ADS_BANNER_FAILED"); }
        @Override public void onAdOpened()      { sendResultToCocos("ADS_BANNER_OPEN"); }
        @Override public void onAdClosed()      { sendResultToCocos("ADS_BANNER_CLOSED"); }
        @Override public void onAdClicked()     { sendResultToCocos("ADS_BANNER_CLICK"); }
      });
      bannerView.setAdSize(size); // the size can be set only once on an AdView
    }

    ViewGroup parent = (ViewGroup) bannerView.getParent();
    if (parent != null) parent.removeView(bannerView);

    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT,
      android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL
    );
    lp.bottomMargin = bottomOffsetPx;       // clear gesture nav if needed

    activity.addContentView(bannerView, lp);
    bannerView.loadAd(buildAdRequest());
    bannerView.setVisibility(View.VISIBLE);
    bannerShowing = true;
  }

  public static void destroyBanner() {
    if (activity == null) return;
    activity.runOnUiThread(() -> {
      if (bannerView != null) {
        ViewGroup parent = (ViewGroup) bannerView.getParent();
        if (parent != null) parent.removeView(bannerView);
        // Clearing the field after destroy makes the next show build a fresh view with a newly
        // chosen size.
        bannerView.destroy();
        bannerView = null;
        bannerShowing = false;
      }
    });
  }

  public static boolean isBannerShowing() {
    // Reports true only when the flag is set, a view exists and that view is VISIBLE.
    return bannerShowing && bannerView != null && bannerView.getVisibility() == View.VISIBLE;
  }
  public static void reloadAllAds() {
    // Interstitial: null et → preload zaten null kontrolü yapıyor
    interstitialAd = null;
    // Resetting the loading flags too lets the new loads start even while an earlier request is
    // still pending.
    isInterLoading = false;
    preloadInterstitial();

    // Reward
    rewardedAd = null;
    isLoading = false;
    loadRewardAd();
  }


/** Önyüklemeyi başlat (init'te zaten çağırıyoruz) */
  public static void preloadAppOpen() {
    if (activity == null) return;
    // At most one app-open load runs at a time, and none while an ad is cached.
    if (sAoaLoading || sAppOpen != null) return;

    sAoaLoading = true;
    Log.i("AdMob", "@@ preloadAppOpen. sAoaShowing="+sAoaShowing);

    // Requests a portrait app-open ad with the application context.
    AppOpenAd.load(
        activity.getApplicationContext(),
        aoaUnitId,
        buildAdRequest(),
        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
        new AppOpenAd.AppOpenAdLoadCallback() {
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            sAppOpen = ad;
            sAoaLoading = false;
            sAppOpen.setFullScreenContentCallback(new FullScreenContentCallback() {
              @Override public void onAdDismissedFullScreenContent() {
                sAppOpen = null; sAoaShowing = false;
                // Dismissal starts the cooldown that onForeground checks and preloads the next ad
                // at once.
                sAoaLastShownAt = SystemClock.elapsedRealtime();

                sendResultToCocos("ADS_AOA_CLOSED");
                preloadAppOpen();
              }
              @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
                sAppOpen = null; sAoaShowing = false;
                sendResultToCocos("ADS_AOA_FAILED");
                preloadAppOpen();
              }
              @Override public void onAdShowedFullScreenContent() {
                sAoaShowing = true;
                sendResultToCocos("ADS_AOA_SHOW");
              }
            });
          }
          @Override public void onAdFailedToLoad(LoadAdError loadErr) {
            sAoaLoading = false; sAppOpen = null;
            sendResultToCocos("ADS_AOA_FAILED");
            // Basit backoff
            int delay = Math.min(60_000, 10_000);
            // The delay is always 10000 ms with no retry counter, and a new main-thread Handler is
            // made for each retry.
            new Handler(Looper.getMainLooper()).postDelayed(AdsManager::preloadAppOpen, delay);
          }
        }
    );
  }

  /** Uygulama ön plana gelince çağrılır */
  public static void onForeground(Activity act) {
    // When app-open ads are off, the method returns before the activity reference is refreshed.
    if(remAd)
      return;
    activity = act;

    long now = SystemClock.elapsedRealtime();

    if (sAoaShowing) return;     // hâlihazırda gösterim açık
    // With the default 120000 ms, a foreground event 60000 ms after any app-open, interstitial or
    // rewarded close returns here without preloading.
    if (now - sAoaLastShownAt < sAoaCooldownMs) return; // cooldown

    Log.i("AdMob", "@@ onForeground. isAppOpenReady="+isAppOpenReady()+" sAppOpen="+sAppOpen);

    if (isAppOpenReady()) {
      // The show runs on the UI thread, where sAppOpen is checked again because a callback may
      // have cleared it.
      activity.runOnUiThread(() -> {
        if (sAppOpen != null) sAppOpen.show(activity);
        else preloadAppOpen(); // show anında null ise tekrar yükle
      });
    } else {
      // Hazır değil → sonraki foreground için önyükle
      preloadAppOpen();
    }
  }

  private static boolean isAppOpenReady() {
    return sAppOpen != null;
  }

  public static void setAppOpenMinGapSeconds(int secs) {
    // Negative input becomes 0, which removes the gap between app-open shows.
    sAoaCooldownMs = Math.max(0, secs) * 1000L;
  }

}
