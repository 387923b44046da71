// Stand-in for com.google.android.gms:play-services-ads (not served): the listener type the app
// sets (it overrides none of its callbacks).
package com.google.android.gms.ads;

public abstract class AdListener {}
