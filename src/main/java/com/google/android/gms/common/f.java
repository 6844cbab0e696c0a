package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
  * DialogFragment that shows a prepared Dialog and forwards cancel events
  * to an optional listener.
  */
public class f extends DialogFragment {

  /**
   * Set only through a(); any other path leaves it null until onCreateDialog.
   */
  private Dialog dialog = null;
  private DialogInterface.OnCancelListener cancelListener = null;

  public static f a(
      Dialog dialog,
      DialogInterface.OnCancelListener cancelListener) {
    f frag = new f();

    Dialog d = (Dialog) com.google.android.gms.common.internal.av.a(dialog,
        "Cannot display null dialog");
    // Listeners already on the dialog are dropped, so cancel events arrive only through onCancel
    // below.
    d.setOnCancelListener(null);
    d.setOnDismissListener(null);

    frag.dialog = d;
    if(cancelListener != null) {
      frag.cancelListener = cancelListener;
    }

    return frag;
  }

  @Override
  public void show(FragmentManager mgr, String tag) {
    super.show(mgr, tag);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstState) {
    if(this.dialog == null) {
      setShowsDialog(false);
    }
    return this.dialog;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // With no listener passed to a(), a cancel is ignored here.
    if(this.cancelListener != null) {
      this.cancelListener.onCancel(dialog);
    }
  }
}
