/*
 * Lists the user's orders that are still in progress. Each row shows the order's feature label,
 * driver name, formatted final fee and feature icon. A tap starts ProgressActivity with the driver
 * id, transaction id and status of that order, all passed as intent extras.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.order.RideOrder;
import app.riz.anterin.c.activity.ProgressActivity;
import app.ui.misc.AppHelper;
import app.ui.misc.PicassoHolder;

import java.util.List;

/**
 * Lists the user's orders in progress; a tap opens the tracking screen of that order.
 */
public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ProgressViewHolder> {

    private final List<RideOrder> orders;
    private final Context context;
    private final int layoutRes;

    public ProgressAdapter(Context context, List<RideOrder> orders, int layoutRes) {
        this.orders = orders;
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ProgressViewHolder holder, int position) {
        final RideOrder order = orders.get(position);
        holder.titleText.setText("Order " + order.getFeature());
        holder.driverText.setText(order.getDriverName());
        // AppHelper formats the final fee into the price view using the context.
        AppHelper.setFormattedPrice(holder.priceText, order.getFinalFee(), context);
        // The icon is loaded through the shared Picasso instance from PicassoHolder, using the
        // icon name stored on the order.
        PicassoHolder.getPicasso(context).load("https://backend.example/images/fitur/" + order.getIcon()).into(holder.image);

        // The click handler goes on the row's root layout and captures the order of this bind.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent progress = new Intent(context, ProgressActivity.class);
                progress.putExtra("id_driver", order.getDriverId());
                progress.putExtra("id_transaksi", order.getTransactionId());
                // The status travels as a String extra, so status 2 arrives as "2".
                progress.putExtra("response", String.valueOf(order.getStatus()));
                context.startActivity(progress);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return orders != null ? orders.size() : 0;
    }

    /**
     * The driver name goes into the view with id status and the price into the view with id
     * tanggal. The layout must provide rootLayout, image, text, status and tanggal.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView image;
        TextView titleText, driverText, priceText;

        ProgressViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rootLayout);
            image = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.text);
            driverText = itemView.findViewById(R.id.status);
            priceText = itemView.findViewById(R.id.tanggal);
        }
    }
}
