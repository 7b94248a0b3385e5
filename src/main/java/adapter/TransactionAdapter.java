/*
 * Lists ChatMessage entries as rows, one per transaction. Each row shows the driver name, "Trx #"
 * with the transaction id, and either the message text or a photo notice. A tap and a long press
 * go to separate TransactionClickListener methods, and the tap also stores the row's adapter
 * position and rebinds all rows.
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
import app.model2.ChatMessage;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    private final List<ChatMessage> transactions;
    private final Context context;
    private final int layoutRes;
    private TransactionClickListener listener;
    private int selectedPosition = 0;

    public TransactionAdapter(Context context, List<ChatMessage> transactions, int layoutRes, TransactionClickListener listener) {
        this.transactions = transactions;
        this.context = context;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final TransactionViewHolder holder, int position) {
        ChatMessage transaction = transactions.get(position);

        holder.driverName.setText(transaction.getDriverName());
        // The id is concatenated as it is; for example, id 120 shows "Trx #120".
        holder.orderText.setText("Trx #" + transaction.getTransactionId());
        // A photo counts as sent when getChatPhoto is neither empty nor "0" in any letter case. In
        // that case the fixed photo label replaces the message text. getChatPhoto must not be
        // null.
        if(!transaction.getChatPhoto().isEmpty() && !transaction.getChatPhoto().equalsIgnoreCase("0")){
            holder.chatText.setText("Mengirim Foto");
        }else{
            holder.chatText.setText(transaction.getMessage());
        }

        holder.bind(transaction, listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return transactions != null ? transactions.size() : 0;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new TransactionViewHolder(view);
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder {

        TextView driverName, orderText, chatText;
        ImageView icon;

        TransactionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            driverName = itemView.findViewById(R.id.txtDriver);
            chatText = itemView.findViewById(R.id.txtChat);
            orderText = itemView.findViewById(R.id.txtOrder);
        }

        public void bind(final ChatMessage transaction, final TransactionClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTransactionClick(transaction);
                    // getAdapterPosition gives -1 if the row was removed before the tap is
                    // handled.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });

            // Returning true marks the long press as consumed, so Android does not also deliver a
            // click, and onTransactionClick is not called for the same press.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onTransactionLongClick(transaction);
                    return true;
                }
            });

        }

    }

    public interface TransactionClickListener {
        void onTransactionClick(ChatMessage transaction);
        void onTransactionLongClick(ChatMessage transaction);
    }


}
