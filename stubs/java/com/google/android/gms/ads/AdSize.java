// Stand-in for com.google.android.gms:play-services-ads (not served): only the member the app uses.
package com.google.android.gms.ads;

public final class AdSize {
  public static final AdSize BANNER = new AdSize();

  private AdSize() {}
}
