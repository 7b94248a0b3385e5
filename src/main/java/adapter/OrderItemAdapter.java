/*
 * Lists MerchantItem rows as the item name followed by "x" and the count, with a formatted total
 * price that is hidden when the total is empty. setPriceText is public and static, so callers
 * outside the adapter can use the same formatting.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.order.MerchantItem;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder> {

    private List<MerchantItem> items;
    private int layoutRes;

    public OrderItemAdapter(List<MerchantItem> items, int layoutRes){
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {
        MerchantItem item = items.get(position);
        // For example, an item named Tea with count 2 shows "Tea x2".
        holder.nameText.setText(item.getItemName() + " x" + item.getItemCount());
        // Only an empty total hides the price; a recycled row that hid it shows it again.
        if(item.getTotalPrice().equals("")){
            holder.priceText.setVisibility(View.GONE);
        }else{
            holder.priceText.setVisibility(View.VISIBLE);
            setPriceText(holder.priceText,item.getTotalPrice());
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    static class OrderItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView priceText;

        OrderItemViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.harga);
            nameText = itemView.findViewById(R.id.namaitem);
        }

    }

    /**
     * Turns an integer price string into rupiah text. A 1- or 2-character string is written by
     * hand, for example "5" gives "Rp5" and "50" gives "Rp50".
     */
    public static void setPriceText(TextView textView, String price){
        String message;
        if(price.length() == 1){
            message = "Rp"+price;
        }else if(price.length() == 2){
            message = "Rp"+price;
        }else{
            // Longer strings must parse as a long, so Long.parseLong throws on letters, decimals
            // or an empty string. The Indonesian currency format adds a two-digit fraction:
            // "15000" becomes "Rp15.000,00", and replaceAll trims it to "Rp15.000".
            message = formatRupiah(Long.parseLong(price)).replaceAll(",00", "");
        }
        textView.setText(message);
    }

    private static String formatRupiah(Long price) {
        // "in" is the language code Java and Android accept for Indonesian. It selects dot
        // grouping and comma decimals.
        Locale localeID = new Locale("in", "ID");
        return NumberFormat.getCurrencyInstance(localeID).format(price);
    }

}
