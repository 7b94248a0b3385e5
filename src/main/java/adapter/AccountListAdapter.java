/*
 * Shows a list of AccountItem records in a RecyclerView, one row per item, inflated from the
 * layout resource the caller passes and showing the item's name and code. Each bind attaches a
 * click handler. The handler first reports that row's AccountItem to the listener, then stores the
 * row's adapter position in selectedPosition and rebinds every row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;

import app.model2.AccountItem;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

    /**
     * Kept by reference as passed in. A null list gives zero rows, so onBindViewHolder never reads
     * it.
     */
    private List<AccountItem> accounts;
    private final Context context;
    /**
     * The inflated layout must hold a CardView with id rootLayout and views with ids nama and
     * kode.
     */
    private final int layoutId;
    private OnAccountClickListener listener;
    private int selectedPosition = 0;

    public interface OnAccountClickListener {
        void onAccountClick(AccountItem account);
    }

    public AccountListAdapter(Context context, List<AccountItem> accounts, int layoutFile, OnAccountClickListener onAccountClickListener) {
        this.accounts = accounts;
        this.context = context;
        this.layoutId = layoutFile;
        this.listener = onAccountClickListener;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        AccountItem account = accounts.get(position);
        holder.namaText.setText(account.getName());
        holder.kodeText.setText(account.getCode());
        // Setting the handler again on every bind makes a recycled holder report the item it shows
        // now.
        holder.bindClickListener(account, listener);
    }

    @Override
    public int getItemCount() {
        return accounts != null ? accounts.size() : 0;
    }

    /**
     * Not static, so its click handler can write the adapter's selectedPosition and call
     * notifyDataSetChanged.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder {
        CardView rootCard;
        TextView namaText, kodeText;

        AccountViewHolder(View itemView) {
            super(itemView);
            rootCard = itemView.findViewById(R.id.rootLayout);
            namaText = itemView.findViewById(R.id.nama);
            kodeText = itemView.findViewById(R.id.kode);
        }

        public void bindClickListener(final AccountItem account, final OnAccountClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAccountClick(account);
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

    }

}
