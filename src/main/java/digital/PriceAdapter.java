/*
 * RecyclerView adapter that inflates the constructor's layout id for each row and fills it from
 * one product: its name, its description and a formatted price. Tapping a row passes that product
 * to the listener. The product list is held by reference, so later changes to it show only after a
 * notify call on the adapter.
 */
package digital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.ui.misc.AppHelper;

import catalog.Product;

import java.util.List;

/**
 * List of digital products with their prices (row layout list_digi_harga); passes the tapped
 * product to a listener.
 */
public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {

    private final List<Product> products;
    /**
     * Context is used only for price formatting in onBindViewHolder.
     */
    private final Context context;
    private final int layoutId;
    private final PriceClickListener listener;

    public interface PriceClickListener {
        void onPriceClick(Product item);
    }

    public PriceAdapter(Context context, List<Product> products, int layoutFile, PriceClickListener priceClickListener) {
        this.context = context;
        this.products = products;
        this.layoutId = layoutFile;
        this.listener = priceClickListener;
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        // Captured as final so the listener reports the product bound to this row.
        final Product product = products.get(position);
        holder.productText.setText(product.getProductName());
        holder.descriptionText.setText(product.getDescription());
        AppHelper.setFormattedPrice(holder.priceText, product.getPrice(), context);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPriceClick(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    static class PriceViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row layout must contain TextViews with ids produk, keterangan and harga; otherwise
         * the lookups return null.
         */
        TextView productText, descriptionText, priceText;

        PriceViewHolder(View itemView) {
            super(itemView);
            productText = itemView.findViewById(R.id.produk);
            descriptionText = itemView.findViewById(R.id.keterangan);
            priceText = itemView.findViewById(R.id.harga);
        }
    }
}
