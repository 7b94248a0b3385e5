package app.riz.anterin.c.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.anterin.c.R;

import butterknife.Unbinder;

import m2.a_2;

/**
 * Fills each ViewHolder field from the row view by its id; every id here must exist in the item
 * layout and have the stated widget type, or binding fails for that field.
 */
public class ItemItem$ViewHolder_ViewBinding implements Unbinder {
  private ItemItem.ViewHolder target;

  public ItemItem$ViewHolder_ViewBinding(ItemItem.ViewHolder target, View source) {
    this.target = target;

    target.namaText = a_2.c(source, R.id.namamenu, "field 'namaText'", TextView.class);
    target.deskripsi = a_2.c(source, R.id.deskripsi, "field 'deskripsi'", TextView.class);
    target.image = a_2.c(source, R.id.image, "field 'image'", ImageView.class);
    target.ordermenu = a_2.c(source, R.id.ordermenu, "field 'ordermenu'", TextView.class);
    target.removeQuantity = a_2.c(source, R.id.remove_quantity, "field 'removeQuantity'", TextView.class);
    target.quantityText = a_2.c(source, R.id.quantity_text, "field 'quantityText'", TextView.class);
    target.addQuantity = a_2.c(source, R.id.add_quantity, "field 'addQuantity'", TextView.class);
    target.lladd = a_2.c(source, R.id.lladd, "field 'lladd'", LinearLayout.class);
    target.hargaText = a_2.c(source, R.id.harga, "field 'hargaText'", TextView.class);
    // The view with id hargapromo goes into hargadasar, which ItemItem uses for the struck-through
    // base price.
    target.hargadasar = a_2.c(source, R.id.hargapromo, "field 'hargadasar'", TextView.class);
    target.shimmerbadgeicon = a_2.c(source, R.id.badgepromo, "field 'shimmerbadgeicon'", TextView.class);
  }
}
