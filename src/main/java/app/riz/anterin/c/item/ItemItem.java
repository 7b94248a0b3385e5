/*
 * Shows one menu entry in a FastAdapter list and keeps its quantity in step with a CartItem row in
 * Realm. bindView fills in the name, description, image and price, then shows either the order
 * button (quantity 0) or the plus/minus controls, and sets three click handlers. Each click
 * changes quantity, calls recalculateTotal to set totalPrice, then inserts, updates or deletes the
 * cart row through the Realm fetched in bindView, and notifies the listener. Callers set the
 * public fields before binding; imagePath and priceType must be non-null.
 */
package app.riz.anterin.c.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import app.order.CartItem;
import app.ui.misc.AppHelper;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.realm.Realm;

import java.util.List;

import com.mikepenz.fastadapter.items.AbstractItem;

public class ItemItem extends AbstractItem<ItemItem, ItemItem.ViewHolder> {

    public String imagePath;
    public String name;
    public String description;
    /**
     * Prices are whole long amounts, and totalPrice is set only by recalculateTotal. For example,
     * quantity 3 at promoPrice 5000 gives 15000.
     */
    public long promoPrice;
    public long basePrice;
    public long totalPrice;
    /**
     * Key that links this entry to its CartItem row through the row's itemId field.
     */
    public int itemId;
    /**
     * The string "1" selects promo pricing; any other non-null value selects basePrice.
     */
    public String priceType;
    private final Context context;

    private final OnQuantityChangeListener listener;
    /**
     * This is the item's own count and is kept across rebinds. It decides which controls show and
     * what quantity is written to the cart row.
     */
    public int quantity = 0;

    /**
     * Assigned on each bindView; the insert, update and delete helpers depend on it, so they work
     * only after a bind.
     */
    private Realm realm;

    /**
     * Called after each order, plus or minus click, including a minus press at 0 that changes
     * nothing; it passes no data, so the receiver must read the totals itself.
     */
    public interface OnQuantityChangeListener {
        void onQuantityChanged();
    }

    public ItemItem(Context context, OnQuantityChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getType() {
        // The row id doubles as the FastAdapter view type, so every ItemItem shares one type.
        return R.id.list_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_menu_merchant;
    }

    @Override
    public void bindView(final ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        // Fetching the Realm here means the click handlers below always have a Realm once the row
        // has been bound.
        realm = BaseApp.from(context).getRealm();
        holder.namaText.setText(name);
        holder.deskripsi.setText(description);

        // A null imagePath throws here; an empty one shows the placeholder in place of whatever
        // image the recycled view last showed.
        if (!imagePath.isEmpty()){
            // Requests a 250x250 image with 14-pixel rounded corners, and the no-image drawable is
            // used both while loading and on error.
            Glide.with(context)
                    .load("https://media.example/images/itemmerchant/" + imagePath)
                    .override(250, 250)
                    .placeholder(R.drawable.noimages)
                    .error(R.drawable.noimages)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(14)))
                    .into(holder.image);
        } else {
            // Clearing cancels any pending load on this recycled view, so a late result cannot
            // replace the placeholder.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.drawable.noimages);
        }

        // A negative quantity matches neither branch and leaves the visibility from the view's
        // previous use.
        if(quantity == 0){
            holder.ordermenu.setVisibility(View.VISIBLE);
            holder.lladd.setVisibility(View.GONE);
        }else if(quantity > 0){
            holder.ordermenu.setVisibility(View.GONE);
            holder.lladd.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind and capture this holder, so clicks act on the item
        // that is bound now.
        holder.ordermenu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The quantity is set to 1 rather than incremented, so a first order always starts
                // at 1. For example, promoPrice 8000 with priceType "1" gives totalPrice 8000.
                quantity = 1;
                recalculateTotal(); // Hitung ulang totalPrice berdasarkan kondisi priceType

                // Insert item ke Realm dengan quantity yang benar
                insertOrderItem(itemId, totalPrice, quantity);

                // Notify perubahan
                if (listener != null) {
                    listener.onQuantityChanged();
                }

                // Update UI
                holder.quantityText.setText(String.valueOf(quantity));
                holder.ordermenu.setVisibility(View.GONE);
                holder.lladd.setVisibility(View.VISIBLE);
            }
        });

        // Set for both states so a recycled row does not show the previous item's count.
        holder.quantityText.setText(String.valueOf(quantity));
        holder.addQuantity.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Going from 0 to 1 inserts a row; going from 1 to 2 updates the existing one. For
                // example, basePrice 10000 at quantity 2 gives totalPrice 20000.
                quantity++;
                holder.quantityText.setText(quantity + "");
                recalculateTotal();

                if (quantity == 1) {
                    insertOrderItem(itemId, totalPrice, quantity);
                } else if (quantity > 1) {
                    updateOrderItem(itemId, totalPrice, quantity);
                }

                // Notify perubahan
                if (listener != null) {
                    listener.onQuantityChanged();
                }
            }
        });

        holder.removeQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 this guard skips all changes, but the listener below is still called.
                if (quantity - 1 >= 0) {
                    quantity--;

                    // Update UI setelah quantity dipastikan berubah
                    holder.quantityText.setText(String.valueOf(quantity));
                    recalculateTotal();
                    // This runs before the zero check, so on reaching 0 the row is first written
                    // with quantity 0 and totalPrice 0 and then deleted.
                    updateOrderItem(itemId, totalPrice, quantity);
                    if(quantity == 0){
                        deleteOrderItem(itemId);
                        holder.ordermenu.setVisibility(View.VISIBLE);
                        holder.lladd.setVisibility(View.GONE);
                    }
                }
                // Notify perubahan
                if (listener != null) {
                    listener.onQuantityChanged();
                }
            }
        });


        // With promo pricing, the badge shows and the base price appears struck through next to
        // the promo price. Otherwise only the base price shows, and hiding the other two views
        // also resets a recycled promo row.
        if(priceType.equals("1")) {
            holder.shimmerbadgeicon.setVisibility(View.VISIBLE);
            holder.hargadasar.setVisibility(View.VISIBLE);
            AppHelper.setFormattedPrice(holder.hargadasar,String.valueOf(basePrice),context);
            AppHelper.setFormattedPrice(holder.hargaText, String.valueOf(promoPrice),context);
            holder.hargadasar.setPaintFlags(holder.hargadasar.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            holder.shimmerbadgeicon.setVisibility(View.GONE);
            holder.hargadasar.setVisibility(View.GONE);
            AppHelper.setFormattedPrice(holder.hargaText,String.valueOf(basePrice),context);
        }

    }

    /**
     * The fields are package-private so the binding class in the same package can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.namamenu)
        TextView namaText;

        @BindView(R.id.deskripsi)
        TextView deskripsi;

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.ordermenu)
        TextView ordermenu;

        @BindView(R.id.remove_quantity)
        TextView removeQuantity;

        @BindView(R.id.quantity_text)
        TextView quantityText;

        @BindView(R.id.add_quantity)
        TextView addQuantity;

        @BindView(R.id.lladd)
        LinearLayout lladd;

        @BindView(R.id.harga)
        TextView hargaText;

        @BindView(R.id.hargapromo)
        TextView hargadasar;

        @BindView(R.id.badgepromo)
        TextView shimmerbadgeicon;

        /**
         * The binding class fills the fields from the row view.
         */
        protected ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        // FastAdapter calls this with the row it inflated from getLayoutRes.
        return new ViewHolder(v);
    }

    /**
     * The prices are long, so the product is computed in long. For example, quantity 2 with
     * basePrice 12500 and priceType "0" gives 25000, and quantity 0 gives 0.
     */
    private void recalculateTotal() {
        if (priceType.equals("1")) { // promo aktif
            totalPrice = quantity * promoPrice;
        } else {
            totalPrice = quantity * basePrice;
        }
    }
    /**
     * Builds an unmanaged CartItem with an empty note and copies it into Realm. The parameters
     * hide the fields of the same names.
     */
    private void insertOrderItem(int itemId, long totalPrice, int quantity) {
        CartItem cartItem = new CartItem();
        cartItem.setItemId(itemId);
        cartItem.setTotalPrice(totalPrice);
        cartItem.setQuantity(quantity);
        cartItem.setNote("");

        // Realm writes must sit inside a transaction, and the commit makes the new row visible to
        // other readers of the cart.
        realm.beginTransaction();
        realm.copyToRealm(cartItem);
        realm.commitTransaction();
    }

    /**
     * Expects the row to exist, because findFirst returns null when nothing matches.
     */
    private void deleteOrderItem(int itemId){
        realm.beginTransaction();
        // Looks up the cart row by the "itemId" field using this item's id, so each item has at
        // most the one row this code inserted.
        CartItem cartItem = realm.where(CartItem.class).equalTo("itemId", itemId).findFirst();
        cartItem.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Setters on the managed row found by itemId write directly within the open transaction.
     */
    private void updateOrderItem(int itemId, long totalPrice, int quantity){
        realm.beginTransaction();
        CartItem cartItem = realm.where(CartItem.class)
                .equalTo("itemId", itemId)
                .findFirst();
        cartItem.setTotalPrice(totalPrice);
        cartItem.setQuantity(quantity);
        // The note is reset to empty on every quantity change.
        cartItem.setNote("");

        realm.copyToRealm(cartItem);
        realm.commitTransaction();
    }
}
