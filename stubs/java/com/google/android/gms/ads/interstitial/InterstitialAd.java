/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the
 * splash screen calls. Initialising completes at once and every load answers no fill.
 */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
  /** No ad is served here: the callback hears no fill. */
  public static void load(Context context, String adUnitId, AdRequest request,
      InterstitialAdLoadCallback callback) {
    // Fails before returning; the SDK answers later, asynchronously.
    callback.onAdFailedToLoad(LoadAdError.noFill());
  }
}
