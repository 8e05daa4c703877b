/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the
 * splash screen calls. Initialising completes at once and every load answers no fill.
 */
package com.google.android.gms.ads;

public class LoadAdError {
  /** The error code the real SDK gives when no ad is available. */
  static final int ERROR_CODE_NO_FILL = 3;

  private final int code;
  private final String message;

  LoadAdError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  /** What every load of this stand-in answers. */
  public static LoadAdError noFill() {
    return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
  }
}
