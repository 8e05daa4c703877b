/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the
 * splash screen calls. Initialising completes at once and every load answers no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
  private MobileAds() {
  }

  /**
   * Answers at once; the SDK answers later, asynchronously.
   */
  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    listener.onInitializationComplete(new InitializationStatus() {
    });
  }
}
