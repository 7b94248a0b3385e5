/*
 * Fills each view field of an ItemItem.ViewHolder by resource id from the row view, and the
 * constructor throws if any of those views is absent or of another class. unbind only drops the
 * holder reference.
 */
package app.riz.anterin.c.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.anterin.c.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ItemItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; the views already assigned stay on the holder after that.
   */
  private ItemItem.ViewHolder target;

  public ItemItem$ViewHolder_ViewBinding(ItemItem.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing or the view cannot be
    // cast to the given class. A layout that lacks any of these ids therefore fails while the
    // holder is being built.
    target.namaText = Utils.findRequiredViewAsType(source, R.id.namamenu, "field 'namaText'", TextView.class);
    target.deskripsi = Utils.findRequiredViewAsType(source, R.id.deskripsi, "field 'deskripsi'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.ordermenu = Utils.findRequiredViewAsType(source, R.id.ordermenu, "field 'ordermenu'", TextView.class);
    target.removeQuantity = Utils.findRequiredViewAsType(source, R.id.remove_quantity, "field 'removeQuantity'", TextView.class);
    target.quantityText = Utils.findRequiredViewAsType(source, R.id.quantity_text, "field 'quantityText'", TextView.class);
    target.addQuantity = Utils.findRequiredViewAsType(source, R.id.add_quantity, "field 'addQuantity'", TextView.class);
    target.lladd = Utils.findRequiredViewAsType(source, R.id.lladd, "field 'lladd'", LinearLayout.class);
    target.hargaText = Utils.findRequiredViewAsType(source, R.id.harga, "field 'hargaText'", TextView.class);
    // The field hargadasar takes the hargapromo view and shimmerbadgeicon takes badgepromo;
    // ItemItem uses hargadasar for the struck-through base price.
    target.hargadasar = Utils.findRequiredViewAsType(source, R.id.hargapromo, "field 'hargadasar'", TextView.class);
    target.shimmerbadgeicon = Utils.findRequiredViewAsType(source, R.id.badgepromo, "field 'shimmerbadgeicon'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder's view fields are left as they are; only this reference is cleared.
    this.target = null;
  }
}
