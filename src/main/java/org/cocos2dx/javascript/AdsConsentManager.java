/*
 * Runs the User Messaging Platform consent flow and turns the stored IAB TCF purpose-consent
 * string into a non-personalized-ads flag. initAndRequest must run first: it requests a consent
 * update and shows the form if one is required, then recomputes the flag and calls the supplied
 * callback. showPrivacyOptions recomputes the flag the same way after its form closes.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class AdsConsentManager {
  private static ConsentInformation sConsentInfo;
  private static boolean sUseNpa;

  private AdsConsentManager() {}

  // Basit bir okuma (GMA TCF mantığına yakın): Purpose 4 var mı?
  private static boolean computeNpaFromTcf(Context ctx) {
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
      String s = prefs.getString("IABTCF_PurposeConsents", "");
      // Returns false only when the fourth character, Purpose 4 in the TCF string, is '1'; a
      // missing or shorter string or any exception yields true, so "1111" gives false and "1110"
      // gives true.
      if (s != null && s.length() >= 4) {
        boolean purpose4 = s.charAt(3) == '1';
        return !purpose4; // purpose4 yoksa NPA=1
      }
    } catch (Throwable ignored) {}
    return true; // belirsizse güvenli taraf: NPA=1
  }

  /** UMP çalıştır, sonra afterConsent çağır */
  public static void initAndRequest(Activity act, Runnable afterConsent) {
    ConsentRequestParameters params = new ConsentRequestParameters.Builder()
        .setTagForUnderAgeOfConsent(false)
        .build();

    // Both the success path and the error path recompute the flag and run afterConsent, so the
    // caller proceeds whether or not consent info was fetched.
    sConsentInfo = UserMessagingPlatform.getConsentInformation(act);
    sConsentInfo.requestConsentInfoUpdate(
        act,
        params,
        () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            act,
            formError -> {
              sUseNpa = computeNpaFromTcf(act);
              if (afterConsent != null) afterConsent.run();
            }
        ),
        requestError -> {
          // Hata olsa da ilerle
          sUseNpa = computeNpaFromTcf(act);
          if (afterConsent != null) afterConsent.run();
        }
    );
  }

  /** Gizlilik seçenekleri formunu göster */
  public static void showPrivacyOptions(Activity act, Runnable onDismiss) {
    UserMessagingPlatform.showPrivacyOptionsForm(
        act,
        formError -> {
          sUseNpa = computeNpaFromTcf(act);
          if (onDismiss != null) onDismiss.run();
        }
    );
  }

  /**
   * Stays false until one of the consent callbacks has run.
   */
  public static boolean useNpa() { return sUseNpa; }
}
