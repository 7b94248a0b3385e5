/*
 * Binds the sixteen view fields of an InfoMerchant activity to views looked up by id in a layout,
 * and nulls them again on unbind. A binding object lives from construction to one unbind call.
 * Construction fills every field at once, and unbind clears them all.
 */
package app.riz.anterin.c.fitur.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;

public class InfoMerchant_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private InfoMerchant target;

  /**
   * Uses the window's decor view as the source, so ids are looked up across the activity's whole
   * view hierarchy.
   */
  public InfoMerchant_ViewBinding(InfoMerchant target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: ButterKnife's findRequiredViewAsType fails with an exception naming
   * the field if the id is absent or the view has another type, so the layout must contain all
   * sixteen ids.
   */
  public InfoMerchant_ViewBinding(InfoMerchant target, View source) {
    this.target = target;

    target.ispartner = Utils.findRequiredViewAsType(source, R.id.ispartner, "field 'ispartner'", CardView.class);
    target.namaMerchant = Utils.findRequiredViewAsType(source, R.id.namaMerchant, "field 'namaMerchant'", TextView.class);
    target.kategorimer = Utils.findRequiredViewAsType(source, R.id.kategorimer, "field 'kategorimer'", TextView.class);
    target.alamatMerchant = Utils.findRequiredViewAsType(source, R.id.alamatMerchant, "field 'alamatMerchant'", TextView.class);
    target.imgmerchant = Utils.findRequiredViewAsType(source, R.id.imgmerchant, "field 'imgmerchant'", ImageView.class);
    target.txtjarak = Utils.findRequiredViewAsType(source, R.id.txtjarak, "field 'txtjarak'", TextView.class);
    target.shimmerkategori = Utils.findRequiredViewAsType(source, R.id.shimmerkategori, "field 'shimmerkategori'", ShimmerFrameLayout.class);
    target.recKategori = Utils.findRequiredViewAsType(source, R.id.recKategori, "field 'recKategori'", RecyclerView.class);
    target.llkategori = Utils.findRequiredViewAsType(source, R.id.llkategori, "field 'llkategori'", LinearLayout.class);
    target.shimmermenu = Utils.findRequiredViewAsType(source, R.id.shimmermenu, "field 'shimmermenu'", ShimmerFrameLayout.class);
    target.recMenu = Utils.findRequiredViewAsType(source, R.id.recMenu, "field 'recMenu'", RecyclerView.class);
    // The field name and the id differ here and in the next two lines (pricecountainer to
    // price_container, qtytext to qty_text, costtext to cost_text).
    target.pricecountainer = Utils.findRequiredViewAsType(source, R.id.price_container, "field 'pricecountainer'", CardView.class);
    target.qtytext = Utils.findRequiredViewAsType(source, R.id.qty_text, "field 'qtytext'", TextView.class);
    target.costtext = Utils.findRequiredViewAsType(source, R.id.cost_text, "field 'costtext'", TextView.class);
    target.llmenu = Utils.findRequiredViewAsType(source, R.id.llmenu, "field 'llmenu'", LinearLayout.class);
    target.setAlll = Utils.findRequiredViewAsType(source, R.id.setAlll, "field 'setAlll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoMerchant target = this.target;
    // A second unbind on the same binding reaches this throw, because the first one set the target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.ispartner = null;
    target.namaMerchant = null;
    target.kategorimer = null;
    target.alamatMerchant = null;
    target.imgmerchant = null;
    target.txtjarak = null;
    target.shimmerkategori = null;
    target.recKategori = null;
    target.llkategori = null;
    target.shimmermenu = null;
    target.recMenu = null;
    target.pricecountainer = null;
    target.qtytext = null;
    target.costtext = null;
    target.llmenu = null;
    target.setAlll = null;
  }
}
