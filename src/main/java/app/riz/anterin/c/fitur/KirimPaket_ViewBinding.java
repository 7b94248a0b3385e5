/*
 * Fills the view fields of KirimPaket from a layout by resource id, one required lookup per field.
 * The one-argument constructor takes the activity's window decor view as the source, so the
 * activity must have its content view set first. Utils.findRequiredViewAsType fails when an id is
 * absent or the view is not of the stated class, so a layout change must keep every id and type
 * listed here. unbind clears nothing, so the fields keep their views after it.
 */
package app.riz.anterin.c.fitur;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.utils.AutoScrollViewPager;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import butterknife.internal.Utils;

/**
 * Fills each field of KirimPaket with a view from source by resource id. The quoted field name
 * identifies the field when Utils reports a lookup or type mismatch.
 */
public class KirimPaket_ViewBinding implements Unbinder {
  /**
   * Stored by the constructor and not read again here, since unbind leaves the fields unchanged.
   */
  private KirimPaket target;

  /**
   * Binds against the whole window, so every id below must be somewhere in the activity's current
   * layout.
   */
  public KirimPaket_ViewBinding(KirimPaket target) {
    this(target, target.getWindow().getDecorView());
  }

  public KirimPaket_ViewBinding(KirimPaket target, View source) {
    this.target = target;

    target.llbanner = Utils.findRequiredViewAsType(source, R.id.llbanner, "field 'llbanner'", LinearLayout.class);
    target.simmerbanner = Utils.findRequiredViewAsType(source, R.id.simmerbanner, "field 'simmerbanner'", ShimmerFrameLayout.class);
    // The field name and the resource id differ here: banner is read from R.id.viewPager.
    target.banner = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'banner'", AutoScrollViewPager.class);
    target.pickalamat = Utils.findRequiredViewAsType(source, R.id.pickalamat, "field 'pickalamat'", LinearLayout.class);
    target.alamatambil = Utils.findRequiredViewAsType(source, R.id.alamatambil, "field 'alamatambil'", TextView.class);
    target.alamatantar = Utils.findRequiredViewAsType(source, R.id.alamatantar, "field 'alamatantar'", TextView.class);
    target.picktujuan = Utils.findRequiredViewAsType(source, R.id.picktujuan, "field 'picktujuan'", LinearLayout.class);
    target.recPaket = Utils.findRequiredViewAsType(source, R.id.recPaket, "field 'recPaket'", RecyclerView.class);
    target.NamaPenerima = Utils.findRequiredViewAsType(source, R.id.NamaPenerima, "field 'NamaPenerima'", EditText.class);
    target.KontakPenerima = Utils.findRequiredViewAsType(source, R.id.KontakPenerima, "field 'KontakPenerima'", EditText.class);
    target.catatanpenerima = Utils.findRequiredViewAsType(source, R.id.catatanpenerima, "field 'catatanpenerima'", EditText.class);
    target.txtJarak = Utils.findRequiredViewAsType(source, R.id.txtJarak, "field 'txtJarak'", TextView.class);
    target.txtOngkir = Utils.findRequiredViewAsType(source, R.id.txtOngkir, "field 'txtOngkir'", TextView.class);
    target.txtBiayaJasa = Utils.findRequiredViewAsType(source, R.id.txtBiayaJasa, "field 'txtBiayaJasa'", TextView.class);
    target.titlepayment = Utils.findRequiredViewAsType(source, R.id.titlepayment, "field 'titlepayment'", LinearLayout.class);
    target.cardpayment = Utils.findRequiredViewAsType(source, R.id.cardpayment, "field 'cardpayment'", CardView.class);
    target.txtTotalharga = Utils.findRequiredViewAsType(source, R.id.txtTotalharga, "field 'txtTotalharga'", TextView.class);
    // The id is btnorder in lower case while the field is btnOrder; both must be kept as they are.
    target.btnOrder = Utils.findRequiredViewAsType(source, R.id.btnorder, "field 'btnOrder'", Button.class);
    target.layoutdiskon = Utils.findRequiredViewAsType(source, R.id.layoutdiskon, "field 'layoutdiskon'", LinearLayout.class);
    target.txtdiskon = Utils.findRequiredViewAsType(source, R.id.txtdiskon, "field 'txtdiskon'", TextView.class);
    target.txttimer = Utils.findRequiredViewAsType(source, R.id.txttimer, "field 'txttimer'", TextView.class);
    target.layoutorder = Utils.findRequiredViewAsType(source, R.id.layoutorder, "field 'layoutorder'", LinearLayout.class);
    target.llsaldo = Utils.findRequiredViewAsType(source, R.id.llsaldo, "field 'llsaldo'", LinearLayout.class);
    // The payment method switch must be a SwitchMaterial in the layout, or the type check fails.
    target.paymetode = Utils.findRequiredViewAsType(source, R.id.paymetode, "field 'paymetode'", SwitchMaterial.class);
  }

  @Override
  public void unbind() {
    // Bound views are left in place.
  }
}
