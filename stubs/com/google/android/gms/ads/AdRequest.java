package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (not the real ad SDK): what f_2.a() builds for AdView.a.
 */
public final class AdRequest {
}
