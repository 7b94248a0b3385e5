/*
 * Positive button of the cancel dialog. It passes the order id held by its owning
 * CancelClickListener to the activity's cancelOrder.
 */
package app.riz.anterin.c.activity;

import android.content.DialogInterface;

class CancelConfirmListener implements DialogInterface.OnClickListener {
   final CancelClickListener owner;

   CancelConfirmListener(final CancelClickListener owner) {
      this.owner = owner;
   }

   public void onClick(final DialogInterface dialog, final int which) {
      final CancelClickListener listener = this.owner;
      listener.activity.cancelOrder(listener.order.getOrderId());
   }
}
