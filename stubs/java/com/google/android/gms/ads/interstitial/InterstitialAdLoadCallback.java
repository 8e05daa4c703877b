/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the
 * splash screen calls. Initialising completes at once and every load answers no fill.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
  public void onAdLoaded(InterstitialAd ad) {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
