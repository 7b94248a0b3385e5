/*
 * Fills a dialog layout with the given order details and shows it as an AlertDialog with a title
 * and one close button.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.anterin.c.R;
import app.ui.misc.AppHelper;

/**
 * Shows the details of a finished or cancelled order in a dialog.
 */
public class OrderStatusDialog {

    public void show(Context context, String transactionId, String date, String orderId, String payment,
                     String totalFee, String status, String origin, String destination) {
        // Inflated with a null parent because the dialog, not a view group, hosts the view; layout
        // parameters on the root element are therefore not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_status, null);
        ((TextView) view.findViewById(R.id.idtransaksi)).setText(transactionId);
        ((TextView) view.findViewById(R.id.tanggal)).setText(date);
        ((TextView) view.findViewById(R.id.idorder)).setText(orderId);
        ((TextView) view.findViewById(R.id.pembayaran)).setText(payment);
        // The total goes through AppHelper.setFormattedPrice instead of setText, so it is shown as
        // a formatted price.
        AppHelper.setFormattedPrice(view.findViewById(R.id.totalbiaya), totalFee, context);
        ((TextView) view.findViewById(R.id.status)).setText(status);
        ((TextView) view.findViewById(R.id.alamatasal)).setText(origin);
        ((TextView) view.findViewById(R.id.alamattujuan)).setText(destination);

        // A null listener on the positive button still dismisses the dialog when tapped.
        new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(R.string.order_status_title)
                .setView(view)
                .setPositiveButton(R.string.order_status_close, null)
                .show();
    }
}
