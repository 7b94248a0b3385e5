/*
 * Binds Order records into history rows and wires each row's MoreInfo layout to a different
 * destination, chosen by the order's status and rating. Status 4 with an empty rate opens
 * RateActivity. Status 5, and status 4 with a rate, open an OrderStatusDialog with a fixed status
 * label. Any other status opens ProgressActivity. Each bind sets the three text colors and a new
 * click listener, so a recycled row carries over neither from its previous order.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.model2.Order;
import app.riz.anterin.c.activity.ProgressActivity;
import app.riz.anterin.c.activity.RateActivity;
import app.ui.misc.AppHelper;
import app.ui.misc.PicassoHolder;
import dialog.OrderStatusDialog;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private final List<Order> orders;
    private final Context context;
    private final int layoutRes;
    private String date;
    /**
     * Public and static, so one value is shared by every OrderAdapter instance. It is written only
     * inside the dialog click handlers, just before show receives it.
     */
    public static String paymentMethod;

    public OrderAdapter(Context context, List<Order> list, int layoutRes) {
        this.orders = list;
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final OrderViewHolder holder, int position) {
        final Order order = orders.get(position);
        holder.titleText.setText("Order " + order.getFeature());
        AppHelper.setFormattedPrice(holder.priceText,order.getFinalFee(),context);
        holder.statusText.setText(order.getTransactionStatus());
        // date is an instance field. A null date keeps the value from the previously bound row,
        // and an empty date shows "-".
        if(order.getDate() != null)date = order.getDate().equals("") ? "-" : order.getDate();
        // Final copy of date, so each click listener keeps the value from its own bind rather
        // than the shared field.
        final String orderDate = date;
        // getRate must be non-null here and in the status check below, where isEmpty would throw
        // on null.
        holder.rateText.setText(order.getRate());
        PicassoHolder.getPicasso(context).load("https://backend.example/images/fitur/"+order.getIcon()).into(holder.image);

//        Setup order status common
        if (order.realmGet$status() == 4 && order.getRate().isEmpty()) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.moreInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent rate = new Intent(context, RateActivity.class);
                    rate.putExtra("id_driver", order.getDriverId());
                    rate.putExtra("id_transaksi", order.getTransactionId());
                    rate.putExtra("total_biaya", order.getFinalFee());
                    // isUseWallet is sent as "true" or "false", and the status as its decimal
                    // text, which in this branch is always "4".
                    rate.putExtra("pakai_wallet", String.valueOf(order.isUseWallet()));
                    rate.putExtra("fitur", order.getOrderFeature());
                    rate.putExtra("namadriver", order.getDriverName());
                    rate.putExtra("fotodriver", order.getPhoto());
                    rate.putExtra("response", String.valueOf(order.realmGet$status()));
                    context.startActivity(rate);
                }
            });
        }else if(order.realmGet$status() == 5){
            holder.titleText.setTextColor(context.getResources().getColor(R.color.red));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.red));
            holder.moreInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderStatusDialog orderStatus = new OrderStatusDialog();
                    // Computed when the row is clicked, so paymentMethod reflects the last row
                    // clicked, not the last row bound. The dialog receives orderDate, the copy
                    // made during this row's bind.
                    paymentMethod = order.isUseWallet() ? "Saldo":"Tunai";
                    orderStatus.show(context,order.getTransactionId(), orderDate, order.realmGet$id(), paymentMethod, order.realmGet$totalFee(), "Dibatalkan", order.getOriginAddress(), order.getDestinationAddress());
                }
            });
        }else if(order.realmGet$status() == 4) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.moreInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderStatusDialog orderStatus = new OrderStatusDialog();
                    paymentMethod = order.isUseWallet() ? "Saldo":"Tunai";
                    orderStatus.show(context,order.getTransactionId(), orderDate, order.realmGet$id(), paymentMethod, order.realmGet$totalFee(), "Selesai", order.getOriginAddress(), order.getDestinationAddress());
                }
            });
        }else{
            holder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.moreInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent progress = new Intent(context, ProgressActivity.class);
                    progress.putExtra("id_driver", order.getDriverId());
                    progress.putExtra("id_transaksi", order.getTransactionId());
                    progress.putExtra("response", String.valueOf(order.realmGet$status()));
                    // setFlags overwrites any flags set earlier on the intent rather than adding
                    // to them, so CLEAR_TOP and CLEAR_TASK are the only flags the intent carries.
                    progress.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(progress);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new OrderViewHolder(view);
    }

    /**
     * Static, so it holds no reference to the adapter. All per-row behavior is set in
     * onBindViewHolder.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, statusText, priceText, rateText;
        ImageView image;
        FrameLayout container;
        LinearLayout moreInfoLayout;

        OrderViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.text);
            statusText = itemView.findViewById(R.id.status);
            priceText = itemView.findViewById(R.id.price);
            container = itemView.findViewById(R.id.mainlayout);
            rateText = itemView.findViewById(R.id.rate);
            moreInfoLayout = itemView.findViewById(R.id.MoreInfo);
        }

    }

}
