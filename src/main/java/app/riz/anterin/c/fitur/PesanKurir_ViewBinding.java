/*
 * Connects the view fields of the PesanKurir screen to the views with the matching ids, and later
 * clears them. The one-argument constructor binds against the activity window's decor view. The
 * two-argument constructor does the lookups; each one fails with an exception naming the field
 * when the view is missing or has another type. unbind nulls every field and works only once,
 * because a second call finds no target and throws.
 */
package app.riz.anterin.c.fitur;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class PesanKurir_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private PesanKurir target;

  public PesanKurir_ViewBinding(PesanKurir target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public PesanKurir_ViewBinding(PesanKurir target, View source) {
    this.target = target;

    // Field names and view ids differ in places: Namaalamatantar binds R.id.namaalamatantar and
    // GantiPembayaran binds R.id.GantiMethod. Renaming a layout id means editing the matching line
    // here.
    target.NamaFitur = Utils.findRequiredViewAsType(source, R.id.NamaFitur, "field 'NamaFitur'", TextView.class);
    target.Namaalamatantar = Utils.findRequiredViewAsType(source, R.id.namaalamatantar, "field 'Namaalamatantar'", TextView.class);
    target.Alamatantar = Utils.findRequiredViewAsType(source, R.id.alamatantar, "field 'Alamatantar'", TextView.class);
    target.recPaket = Utils.findRequiredViewAsType(source, R.id.recPaket, "field 'recPaket'", RecyclerView.class);
    target.txtOngkir = Utils.findRequiredViewAsType(source, R.id.txtOngkir, "field 'txtOngkir'", TextView.class);
    target.txtJarak = Utils.findRequiredViewAsType(source, R.id.txtJarak, "field 'txtJarak'", TextView.class);
    target.txtBiayaJasa = Utils.findRequiredViewAsType(source, R.id.txtBiayaJasa, "field 'txtBiayaJasa'", TextView.class);
    target.txtTotalharga = Utils.findRequiredViewAsType(source, R.id.txtTotalharga, "field 'txtTotalharga'", TextView.class);
    target.GantiPembayaran = Utils.findRequiredViewAsType(source, R.id.GantiMethod, "field 'GantiPembayaran'", TextView.class);
    target.txtmetode = Utils.findRequiredViewAsType(source, R.id.txtmetode, "field 'txtmetode'", TextView.class);
    target.notiftunai = Utils.findRequiredViewAsType(source, R.id.notiftunai, "field 'notiftunai'", LinearLayout.class);
    target.ikonmethod = Utils.findRequiredViewAsType(source, R.id.ikonmethod, "field 'ikonmethod'", ImageView.class);
    target.txtdiskon = Utils.findRequiredViewAsType(source, R.id.txtdiskon, "field 'txtdiskon'", TextView.class);
    target.txtfinaltotal = Utils.findRequiredViewAsType(source, R.id.txtfinaltotal, "field 'txtfinaltotal'", TextView.class);
    target.layoutdiskon = Utils.findRequiredViewAsType(source, R.id.layoutdiskon, "field 'layoutdiskon'", LinearLayout.class);
    target.btnOrder = Utils.findRequiredViewAsType(source, R.id.btnOrder, "field 'btnOrder'", Button.class);
    target.NamaPenerima = Utils.findRequiredViewAsType(source, R.id.NamaPenerima, "field 'NamaPenerima'", TextView.class);
    target.KontakPenerima = Utils.findRequiredViewAsType(source, R.id.KontakPenerima, "field 'KontakPenerima'", TextView.class);
    target.countrycodereceiver = Utils.findRequiredViewAsType(source, R.id.countrycodereceiver, "field 'countrycodereceiver'", TextView.class);
    target.txttimer = Utils.findRequiredViewAsType(source, R.id.txttimer, "field 'txttimer'", TextView.class);
    target.rlNodriver = Utils.findRequiredViewAsType(source, R.id.rlNodriver, "field 'rlNodriver'", RelativeLayout.class);
    target.imgloading = Utils.findRequiredViewAsType(source, R.id.imgloading, "field 'imgloading'", ImageView.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rlOrder, "field 'rlOrder'", RelativeLayout.class);
    target.editambil = Utils.findRequiredViewAsType(source, R.id.editambil, "field 'editambil'", ImageView.class);
    target.namaalamatambil = Utils.findRequiredViewAsType(source, R.id.namaalamatambil, "field 'namaalamatambil'", TextView.class);
    target.alamatambil = Utils.findRequiredViewAsType(source, R.id.alamatambil, "field 'alamatambil'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled first, so a repeated call throws
    // IllegalStateException instead of clearing the fields again.
    PesanKurir target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view reference is dropped so the views can be collected even if the PesanKurir object
    // lives on; any of these fields read after this is null.
    target.NamaFitur = null;
    target.Namaalamatantar = null;
    target.Alamatantar = null;
    target.recPaket = null;
    target.txtOngkir = null;
    target.txtJarak = null;
    target.txtBiayaJasa = null;
    target.txtTotalharga = null;
    target.GantiPembayaran = null;
    target.txtmetode = null;
    target.notiftunai = null;
    target.ikonmethod = null;
    target.txtdiskon = null;
    target.txtfinaltotal = null;
    target.layoutdiskon = null;
    target.btnOrder = null;
    target.NamaPenerima = null;
    target.KontakPenerima = null;
    target.countrycodereceiver = null;
    target.txttimer = null;
    target.rlNodriver = null;
    target.imgloading = null;
    target.rlOrder = null;
    target.editambil = null;
    target.namaalamatambil = null;
    target.alamatambil = null;
  }
}
