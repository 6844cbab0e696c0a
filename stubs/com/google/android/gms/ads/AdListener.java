package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (not the real ad SDK). a() is "ad loaded"; it does
 * nothing until overridden.
 */
public abstract class AdListener {
  public void a() {
  }
}
