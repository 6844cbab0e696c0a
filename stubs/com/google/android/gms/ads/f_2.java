package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request builder (not the real ad SDK).
 */
public class f_2 {
  public AdRequest a() {
    return new AdRequest();
  }
}
