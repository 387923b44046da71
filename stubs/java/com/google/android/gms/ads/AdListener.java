// Stand-in for com.google.android.gms:play-services-ads (not served): only the members the app
// uses, plus the no-fill report the stand-in ad view sends.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}

  public void onAdFailedToLoad(LoadAdError error) {}
}
