/*
 * Shows cart rows in a RecyclerView and keeps a Realm CartItem table in step with the quantity and
 * note the user edits on each row. onBindViewHolder fills a row from its CartLine and fetches the
 * Realm instance. It then installs click handlers and a note watcher that close over that row's
 * CartLine and holder. Add and remove clicks reload the row into shared adapter fields, change the
 * quantity and recompute the total. They then insert, update or delete the CartItem with the
 * matching itemId before calling the QuantityListener. Note edits are written to the same stored
 * row on each keystroke while the quantity is above zero.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.order.CartItem;
import app.order.CartLine;
import app.riz.anterin.c.constants.BaseApp;
import app.ui.misc.AppHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Cart rows backed by Realm. Quantity and prices are held in adapter fields that each click first
 * reloads from its own row, and the row's new quantity is written back to it.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    /**
     * Rows to show; a null list shows no rows. The CartLine objects are changed in place as
     * quantity and note are edited.
     */
    private List<CartLine> items = new ArrayList<CartLine>();
    private final Context context;
    private final int layoutId;
    /**
     * Total of the latest add or remove click, set by recalculateTotal and then passed to
     * insertItem or updateItem.
     */
    private long totalPrice;
    /**
     * These scratch fields are shared by every row, so they match a given row only between its
     * load call and the next row's load.
     */
    private long promoPrice;
    private long originalPrice;
    private int quantity;
    private String priceMode;
    /**
     * Set on each bind from BaseApp and used by every write method, so no Realm write can run
     * before the first row is bound.
     */
    private Realm realm;
    /**
     * Told after every add or remove click, including a remove at zero that changed nothing; may
     * be null.
     */
    private final QuantityListener listener;

    public interface QuantityListener {
        void onQuantityChanged();
    }

    public CartAdapter(Context ctx, List<CartLine> items, int layout, QuantityListener listener) {
        this.items = items;
        this.context = ctx;
        this.layoutId = layout;
        this.listener = listener;
    }

    class CartViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, priceText, quantityText, addButton, removeButton, noteText, promoPriceText, badgeText;
        LinearLayout itemLayout, noteContainer;
        LinearLayout addNoteLayout, noteLayout, menuLayout;
        EditText noteInput;
        Button cancelButton, saveButton;
        ImageView itemImage;
        /**
         * Watcher attached at this holder's last bind, kept so the next bind can detach it.
         */
        TextWatcher noteWatcher;

        CartViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.namamenu);
            priceText = view.findViewById(R.id.harga);
            addButton = view.findViewById(R.id.add_quantity);
            quantityText = view.findViewById(R.id.quantity_text);
            removeButton = view.findViewById(R.id.remove_quantity);
            promoPriceText = view.findViewById(R.id.hargapromo);
            itemLayout = view.findViewById(R.id.list_item);
            badgeText = view.findViewById(R.id.badgepromo);
            noteInput = view.findViewById(R.id.catatan);
            itemImage = view.findViewById(R.id.image);
            cancelButton = view.findViewById(R.id.btncancel);
            saveButton = view.findViewById(R.id.btnsave);
            noteLayout = view.findViewById(R.id.layoutcatatan);
            addNoteLayout = view.findViewById(R.id.addcatatan);
            menuLayout = view.findViewById(R.id.layoutmenu);
            noteText = view.findViewById(R.id.txtcatatan);
            noteContainer = view.findViewById(R.id.llcatatan);
        }
    }

    /**
     * Creates a new stored CartItem for the row in its own transaction; only the add click calls
     * it, when the quantity goes from 0 to 1.
     */
    private void insertItem(int idItem, long price, int qty, String note) {
        CartItem item = new CartItem();
        item.setItemId(idItem);
        item.setTotalPrice(price);
        item.setQuantity(qty);
        item.setNote(note);
        realm.beginTransaction();
        realm.copyToRealm(item);
        realm.commitTransaction();
    }

    private void recalculateTotal() {
        // Throws if priceMode is null. Value "1" uses the promo price and anything else uses
        // the original price; for example, promo 8000 times qty 3 gives a total of 24000.
        if (priceMode.equals("1")) {
            totalPrice = promoPrice * quantity;
        } else {
            totalPrice = originalPrice * quantity;
        }
    }

    /**
     * Removes the stored CartItem with this itemId, and requireNonNull throws if there is none.
     * The remove click calls it after writing a zero quantity.
     */
    private void deleteItem(int idItem) {
        realm.beginTransaction();
        CartItem cart = realm.where(CartItem.class)
                .equalTo("itemId", idItem)
                .findFirst();
        Objects.requireNonNull(cart);
        cart.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Writes only the note of the stored row with this itemId and leaves price and quantity as
     * they are; the note watcher calls it on each keystroke.
     */
    private void updateNote(int idItem, String note) {
        realm.beginTransaction();
        CartItem cart = realm.where(CartItem.class)
                .equalTo("itemId", idItem)
                .findFirst();
        cart.setNote(note);
        realm.copyToRealm(cart);
        realm.commitTransaction();
    }

    /**
     * Overwrites the total price, quantity and note of the stored row with this itemId.
     * requireNonNull throws when the row is missing, so insertItem must have run for this item
     * first.
     */
    private void updateItem(int idItem, long price, int qty, String note) {
        realm.beginTransaction();
        CartItem cart = realm.where(CartItem.class)
                .equalTo("itemId", idItem)
                .findFirst();
        Objects.requireNonNull(cart);
        cart.setTotalPrice(price);
        cart.setQuantity(qty);
        cart.setNote(note);
        realm.copyToRealm(cart);
        realm.commitTransaction();
    }

    /**
     * Example: after row B at qty 5 is clicked, a click on row A at qty 2 reloads 2 here and goes
     * to 3, not to 6.
     */
    private void load(CartLine item) {
        priceMode = item.promoStatus;
        quantity = item.quantity;
        promoPrice = item.promoPrice;
        originalPrice = item.price;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        CartLine item = items.get(position);

        // Fetched again on each bind and kept in the field that the write methods use.
        realm = BaseApp.from(context).getRealm();

        load(item);

        // Tampilkan nama
        holder.nameText.setText(item.itemName);

        // When there is no image name, a reused holder drops the old image for the placeholder.
        if (!item.photo.isEmpty()) {
            Glide.with(context)
                    .load("https://server.example/images/itemmerchant/" + item.photo)
                    .override(250, 250)
                    .placeholder(R.drawable.noimages)
                    .error(R.drawable.noimages)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)))
                    .into(holder.itemImage);
        } else {
            Glide.with(context).clear(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.noimages);
        }
        holder.quantityText.setText(String.valueOf(item.quantity));
        // Notes can only be typed while the row has a quantity above zero. The add click enables
        // the field and the remove click disables it at zero.
        holder.noteInput.setEnabled(item.quantity > 0);
        // The watcher of the item this holder showed before goes first, so this setText writes
        // nothing and later keystrokes reach only this item's watcher.
        holder.noteInput.removeTextChangedListener(holder.noteWatcher);
        holder.noteInput.setText(item.note);

        // item.note must not be null here; an empty note hides its preview.
        if (item.note.equalsIgnoreCase("")) {
            holder.noteContainer.setVisibility(View.GONE);
        } else {
            holder.noteContainer.setVisibility(View.VISIBLE);
        }

        // Tampilkan harga dengan diskon jika berlaku
        if (item.promoStatus.equals("1")) {
            holder.badgeText.setVisibility(View.VISIBLE);
            holder.promoPriceText.setVisibility(View.VISIBLE);
            // In promo mode the struck-through text shows the original price, and priceText shows
            // the promo price.
            AppHelper.setFormattedPrice(holder.promoPriceText, String.valueOf(item.price), context);
            AppHelper.setFormattedPrice(holder.priceText, String.valueOf(item.promoPrice), context);
            // The strike flag is OR-ed onto the existing paint flags; the non-promo branch hides
            // this view instead of clearing the flag.
            holder.promoPriceText.setPaintFlags(holder.promoPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.badgeText.setVisibility(View.GONE);
            holder.promoPriceText.setVisibility(View.GONE);
            AppHelper.setFormattedPrice(holder.priceText, String.valueOf(item.price), context);
        }

        // Klik tambah quantity
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Trace: from qty 0 this inserts a CartItem with total price times 1; from qty 2
                // it updates the row to qty 3 with total price times 3.
                load(item);
                quantity++;
                item.quantity = quantity;
                holder.quantityText.setText(quantity + "");
                holder.noteInput.setEnabled(true);

                recalculateTotal();

                if (quantity == 1) {
                    insertItem(item.itemId, totalPrice, quantity, item.note);
                } else if (quantity > 1) {
                    updateItem(item.itemId, totalPrice, quantity, item.note);
                }

                if (listener != null) listener.onQuantityChanged();
            }
        });

        // Klik kurang quantity
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads this row and lowers the quantity only when the result stays at zero or
                // above; at zero the click changes nothing but still notifies the listener.
                load(item);
                int newQty = quantity - 1;
                if (newQty >= 0) {
                    quantity--;
                    item.quantity = quantity;
                    holder.quantityText.setText(String.valueOf(quantity));

                    recalculateTotal();
                    // At qty 1 this first writes quantity 0 and total 0, then the branch below
                    // deletes the row.
                    updateItem(item.itemId, totalPrice, quantity, item.note);

                    if (quantity == 0) {
                        deleteItem(item.itemId);
                        // The note watcher is still attached, so clearing the text sets item.note
                        // to empty and shows the note container. It writes nothing to Realm
                        // because the quantity is now 0.
                        holder.noteInput.setText("");
                        holder.noteInput.setEnabled(false);
                    }
                }

                if (listener != null) listener.onQuantityChanged();
            }
        });

        // Switches the row from its menu layout to the note editor.
        holder.addNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.noteLayout.setVisibility(View.VISIBLE);
                holder.menuLayout.setVisibility(View.GONE);
            }
        });

        // Only hides the editor; text typed there was already written to item.note and Realm by
        // the watcher.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.noteLayout.setVisibility(View.GONE);
                holder.menuLayout.setVisibility(View.VISIBLE);
            }
        });

        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.noteLayout.setVisibility(View.GONE);
                holder.menuLayout.setVisibility(View.VISIBLE);
                // Copies the typed note into the preview text; storage already happened keystroke
                // by keystroke.
                holder.noteText.setText(holder.noteInput.getText());
            }
        });

        // One watcher per holder, for the item bound now; the previous one was removed above.
        holder.noteWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change updates the CartLine and shows the note container, even when the
                // text is now empty. Realm is written only while a stored row exists, that is with
                // quantity above zero.
                item.note = s.toString();
                holder.noteContainer.setVisibility(View.VISIBLE);
                if (item.quantity > 0) {
                    updateNote(item.itemId, item.note);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.noteInput.addTextChangedListener(holder.noteWatcher);
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout passed to the constructor without attaching it, since RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CartViewHolder(view);
    }
}
