/*
 * Fills a RecyclerView with one row per Bank, using the row layout passed to the constructor.
 * onCreateViewHolder inflates a row and caches its views in BankViewHolder. onBindViewHolder then
 * loads the logo through the shared Picasso instance, writes the bank name and account number, and
 * shades the row by its position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.ui.misc.PicassoHolder;
import app.model2.Bank;

import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {
    private final List<Bank> items;
    private final Context context;
    private final int layoutRes;

    public BankAdapter(Context context, List<Bank> items, int layoutRes) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new BankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
        Bank bank = items.get(position);
        // The image name is appended to a fixed image path, and the bitmap is scaled to 250 by 250
        // pixels before Picasso sets it on the logo view.
        PicassoHolder.getPicasso(context).load("https://media.example/images/bank/" + bank.getBankImage())
                .resize(250, 250)
                .into(holder.logo);

        holder.bankName.setText(bank.getBankName());
        holder.accountNumber.setText(bank.getAccountNumber());

        // alternate row backgrounds
        if (position % 2 == 1) {
            // Both branches set a colour, so a recycled row never keeps its earlier shade; rows 0,
            // 1 and 2 come out white, gray and white.
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.backgroundgray));
        } else {
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    static class BankViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView bankName;
        TextView accountNumber;
        ImageView logo;

        /**
         * Any layout given to the adapter must contain these ids; findViewById returns null for a
         * missing id, and binding that view then fails.
         */
        BankViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rootLayout);
            bankName = itemView.findViewById(R.id.namabank);
            accountNumber = itemView.findViewById(R.id.norekening);
            logo = itemView.findViewById(R.id.images);
        }
    }
}
