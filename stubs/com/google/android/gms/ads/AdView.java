package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view (not the real ad SDK). There is no ad network here:
 * a(request) loads a blank ad, which is the view's own background, and reports it loaded at once.
 */
public class AdView extends View {
  private AdListener listener;

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void a(AdRequest request) {
    if (listener != null) {
      listener.a();
    }
  }
}
