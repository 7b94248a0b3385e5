/*
 * Handles taps on the order-cancel button by checking the activity's cancelEnabled flag. When it
 * is set, a confirm dialog appears: its positive button goes through CancelConfirmListener and its
 * negative button through CancelDismissListener. Otherwise a long toast is shown.
 */
package app.riz.anterin.c.activity;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.anterin.c.R;

import app.order.DeliveryOrder;

class CancelClickListener implements View.OnClickListener {
   /**
    * Package-private, so both dialog listeners can reach the activity and order through their
    * owner.
    */
   final ProgressActivity activity;
   final DeliveryOrder order;

   CancelClickListener(final ProgressActivity activity, final DeliveryOrder order) {
      this.activity = activity;
      this.order = order;
   }

   public void onClick(final View view) {
      if (this.activity.cancelEnabled) {
         final AlertDialog.Builder ab = new AlertDialog.Builder(this.activity, R.style.AlertDialogTheme);
         ab.setTitle("Batalkan Pesanan");
         ab.setMessage("Apakah Kamu Ingin Membatalkan Pesanan Saat Ini ?");
         ab.setPositiveButton("Ya", new CancelConfirmListener(this));
         ab.setNegativeButton("Tidak", new CancelDismissListener(this));
         ab.create().show();
      } else {
         Toast.makeText(activity, "Tidak Dapat Membatalkan Pesanan.", Toast.LENGTH_LONG).show();
      }
   }
}
