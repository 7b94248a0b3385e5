/*
 * Negative button of the cancel dialog. It only dismisses the dialog, so the order is left as it
 * was.
 */
package app.riz.anterin.c.activity;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
   final CancelClickListener owner;

   CancelDismissListener(final CancelClickListener owner) {
      this.owner = owner;
   }

   public void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
   }
}
