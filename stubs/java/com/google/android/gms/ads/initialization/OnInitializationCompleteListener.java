/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the
 * splash screen calls. Initialising completes at once and every load answers no fill.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
  void onInitializationComplete(InitializationStatus status);
}
