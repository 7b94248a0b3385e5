/*
 * Builds list rows from Withdrawal records. Each row gets an icon, a label and a signed amount
 * chosen by the record's type and status, plus its time reformatted as day, month and year.
 * Amounts go through the public static setDebitAmount and setCreditAmount, which put a minus or
 * plus sign in front. For amounts of three or more characters, they also format the number in
 * Indonesian currency form through formatRupiah. The bind parses the record's time and fails if it
 * cannot.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;

import app.model2.Withdrawal;
import app.ui.misc.PreferenceStore;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder> {

    private final List<Withdrawal> transactions;
    private final Context context;
    private final int layoutId;

    public TransactionListAdapter(Context context, List<Withdrawal> transactions, int layoutId) {
        this.transactions = transactions;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new TransactionViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        Withdrawal transaction = transactions.get(position);

        // A type matches exactly and is case-sensitive. An unknown type, or a status other than
        // "1", shows the icon, amount and label as the row layout has them, never those of the
        // row a recycled holder showed before. "Order+" sets them whatever the status.
        holder.iconView.setImageResource(R.drawable.money_in);
        holder.paymentText.setText("");
        holder.nominalText.setText("");
        if (transaction.getType().equals("withdraw")) {
            // For the string "1", equalsIgnoreCase here and equals in the topup and refferal
            // branches accept exactly the same input.
            if (transaction.getStatus().equalsIgnoreCase("1")) {
                // The drawable is resolved with the application context's theme.
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.money_out, context.getApplicationContext().getTheme()));
                setDebitAmount(holder.nominalText, transaction.getAmount(), context);
                holder.paymentText.setText("Tarik Saldo");
            }
        } else if (transaction.getType().equals("Order-")) {
            if (transaction.getStatus().equalsIgnoreCase("1")) {
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.money_out, context.getApplicationContext().getTheme()));
                setDebitAmount(holder.nominalText, transaction.getAmount(), context);
                holder.paymentText.setText("Saldo Keluar");
            }
        } else if (transaction.getType().equals("topup")) {
            if (transaction.getStatus().equals("1")) {
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.money_in, context.getApplicationContext().getTheme()));
                setCreditAmount(holder.nominalText, transaction.getAmount(), context);
                holder.paymentText.setText("Saldo Masuk");
            }
        } else if (transaction.getType().equals("refferal")) {
            if (transaction.getStatus().equals("1")) {
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.money_in, context.getApplicationContext().getTheme()));
                setCreditAmount(holder.nominalText, transaction.getAmount(), context);
                holder.paymentText.setText("Bonus Refferal");
            }
        } else if (transaction.getType().equals("Order+")) {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.money_in, context.getApplicationContext().getTheme()));
            setCreditAmount(holder.nominalText, transaction.getAmount(), context);
            holder.paymentText.setText("Saldo Masuk");
        }


        // The pattern reads the hour with hh, the 12-hour field, and has no seconds. Any text
        // after the minutes is ignored by parse.
        DateFormat inputFormatTgl = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.US);
        Date date = null;
        try {
            date = inputFormatTgl.parse(transaction.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Locale.US gives English month abbreviations, and the time of day is left out of the
        // shown date.
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // A time that fails to parse leaves date null, so this throws NullPointerException and the
        // bind stops before the date text is set.
        Objects.requireNonNull(date);
        String tgl = outputFormat.format(date);
        holder.dateText.setText(tgl);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return transactions != null ? transactions.size() : 0;
    }

    /**
     * Static because it only holds view lookups and needs no adapter state.
     */
    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView paymentText, dateText, nominalText;
        ImageView iconView;

        TransactionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            paymentText = itemView.findViewById(R.id.txtpayment);
            dateText = itemView.findViewById(R.id.texttanggal);
            nominalText = itemView.findViewById(R.id.txtnominal);
        }
    }

    /**
     * An empty string falls to the last branch, where Double.parseDouble throws
     * NumberFormatException. Example: "1500" parses to 1500.0, formatRupiah renders it in
     * Indonesian currency form ending in ",00", that suffix is removed and "-" goes in front.
     */
    public static void setDebitAmount(TextView textView, String amount, Context context) {
        PreferenceStore pref = new PreferenceStore(context);
        // One- and two-digit amounts are whole amounts with the sign, as longer ones are
        if(amount.length() == 1) {
            amount = "-" + pref.getSettings()[0] + amount;
        } else if(amount.length() == 2) {
            amount = "-" + pref.getSettings()[0] + amount;
        } else {
            amount = formatRupiah(Double.parseDouble(amount)).replaceAll(",00","");
            amount = "-"+ amount;
        }

        textView.setText(amount);
    }

    /**
     * Shares the branches and the empty-string behaviour of setDebitAmount. For example, "250"
     * becomes "+" followed by the currency form of 250.0 without ",00".
     */
    public static void setCreditAmount(TextView textView, String amount, Context context) {
        PreferenceStore pref = new PreferenceStore(context);
        // This follows the same length rules as setDebitAmount, but with a leading "+".
        if(amount.length() == 1) {
            amount = "+" + pref.getSettings()[0] + amount;
        } else if(amount.length() == 2) {
            amount = "+" + pref.getSettings()[0] + amount;
        } else {
            amount = formatRupiah(Double.parseDouble(amount)).replaceAll(",00","");
            amount = "+"+ amount;
        }

        textView.setText(amount);
    }

    /**
     * A new currency formatter is made on each call for the in-ID locale, whose decimal separator
     * is a comma. That is why callers strip ",00" from whole amounts.
     */
    private static String formatRupiah(double number) {
        Locale localeID = new Locale("in", "ID");
        NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(localeID);
        return formatRupiah.format(number);
    }

}
