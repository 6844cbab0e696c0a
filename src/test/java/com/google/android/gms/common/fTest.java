/*
 * Robolectric tests for f.a(dialog, listener). Each test shows the returned object through the
 * activity's support fragment manager. They check four things: the prepared dialog itself becomes
 * the displayed dialog, cancelling it reaches the listener with that same dialog, a null listener
 * is tolerated on cancel, and a null dialog throws NullPointerException with a fixed message.
 */
package com.google.android.gms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class fTest {

  @Test
  public void showsThePreparedDialogAndForwardsItsCancel() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Dialog dialog = new AlertDialog.Builder(activity).setMessage("prepared").create();
    // A one-element array lets the anonymous listener record the dialog it was handed, because a
    // captured local must be effectively final.
    final DialogInterface[] cancelled = new DialogInterface[1];

    f.a(dialog, new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface d) {
        cancelled[0] = d;
      }
    }).show(activity.getSupportFragmentManager(), "prepared");
    // Runs queued main-looper work so anything show() scheduled has taken effect before the dialog
    // is checked.
    ShadowLooper.idleMainLooper();
    assertSame(dialog, ShadowDialog.getLatestDialog());
    assertTrue(dialog.isShowing());

    dialog.cancel();
    ShadowLooper.idleMainLooper();
    assertSame(dialog, cancelled[0]);
  }

  @Test
  public void cancelWithNoListenerIsIgnored() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Dialog dialog = new AlertDialog.Builder(activity).create();
    f.a(dialog, null).show(activity.getSupportFragmentManager(), "prepared");
    ShadowLooper.idleMainLooper();

    dialog.cancel();
    ShadowLooper.idleMainLooper();
    assertTrue(!dialog.isShowing());
  }

  @Test
  public void nullDialogThrows() {
    // The return inside the catch is the only passing path. Reaching the AssertionError means
    // nothing was thrown, and the message check ties the test to the exact text.
    try {
      f.a(null, null);
    } catch (NullPointerException e) {
      assertEquals("Cannot display null dialog", e.getMessage());
      return;
    }
    throw new AssertionError("no NullPointerException");
  }
}
