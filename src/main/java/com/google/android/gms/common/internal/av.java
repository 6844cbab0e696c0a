package com.google.android.gms.common.internal;

/**
 * Null check used by f.a().
 */
public final class av {

  /**
   * Returns reference, or throws NullPointerException with message when it is null.
   */
  public static Object a(Object reference, Object message) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return reference;
  }
}
