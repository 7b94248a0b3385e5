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

import binding.ViewFinder;

/**
 * Fills each field of KirimPaket with a view from source by resource id. The quoted field name
 * identifies the field when ViewFinder reports a lookup or type mismatch.
 */
public class KirimPaket_ViewBinding implements Unbinder {
  private KirimPaket target;

  public KirimPaket_ViewBinding(KirimPaket target) {
    // With no source given, views are looked up from the activity window's decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public KirimPaket_ViewBinding(KirimPaket target, View source) {
    this.target = target;

    target.llbanner = ViewFinder.findViewAsType(source, R.id.llbanner, "field 'llbanner'", LinearLayout.class);
    target.simmerbanner = ViewFinder.findViewAsType(source, R.id.simmerbanner, "field 'simmerbanner'", ShimmerFrameLayout.class);
    // The field name and the resource id differ here: banner is bound to R.id.viewPager.
    target.banner = ViewFinder.findViewAsType(source, R.id.viewPager, "field 'banner'", AutoScrollViewPager.class);
    target.pickalamat = ViewFinder.findViewAsType(source, R.id.pickalamat, "field 'pickalamat'", LinearLayout.class);
    target.alamatambil = ViewFinder.findViewAsType(source, R.id.alamatambil, "field 'alamatambil'", TextView.class);
    target.alamatantar = ViewFinder.findViewAsType(source, R.id.alamatantar, "field 'alamatantar'", TextView.class);
    target.picktujuan = ViewFinder.findViewAsType(source, R.id.picktujuan, "field 'picktujuan'", LinearLayout.class);
    target.recPaket = ViewFinder.findViewAsType(source, R.id.recPaket, "field 'recPaket'", RecyclerView.class);
    target.NamaPenerima = ViewFinder.findViewAsType(source, R.id.NamaPenerima, "field 'NamaPenerima'", EditText.class);
    target.KontakPenerima = ViewFinder.findViewAsType(source, R.id.KontakPenerima, "field 'KontakPenerima'", EditText.class);
    target.catatanpenerima = ViewFinder.findViewAsType(source, R.id.catatanpenerima, "field 'catatanpenerima'", EditText.class);
    target.txtJarak = ViewFinder.findViewAsType(source, R.id.txtJarak, "field 'txtJarak'", TextView.class);
    target.txtOngkir = ViewFinder.findViewAsType(source, R.id.txtOngkir, "field 'txtOngkir'", TextView.class);
    target.txtBiayaJasa = ViewFinder.findViewAsType(source, R.id.txtBiayaJasa, "field 'txtBiayaJasa'", TextView.class);
    target.titlepayment = ViewFinder.findViewAsType(source, R.id.titlepayment, "field 'titlepayment'", LinearLayout.class);
    target.cardpayment = ViewFinder.findViewAsType(source, R.id.cardpayment, "field 'cardpayment'", CardView.class);
    target.txtTotalharga = ViewFinder.findViewAsType(source, R.id.txtTotalharga, "field 'txtTotalharga'", TextView.class);
    // The btnOrder field is bound to the lower-case id R.id.btnorder.
    target.btnOrder = ViewFinder.findViewAsType(source, R.id.btnorder, "field 'btnOrder'", Button.class);
    target.layoutdiskon = ViewFinder.findViewAsType(source, R.id.layoutdiskon, "field 'layoutdiskon'", LinearLayout.class);
    target.txtdiskon = ViewFinder.findViewAsType(source, R.id.txtdiskon, "field 'txtdiskon'", TextView.class);
    target.txttimer = ViewFinder.findViewAsType(source, R.id.txttimer, "field 'txttimer'", TextView.class);
    target.layoutorder = ViewFinder.findViewAsType(source, R.id.layoutorder, "field 'layoutorder'", LinearLayout.class);
    target.llsaldo = ViewFinder.findViewAsType(source, R.id.llsaldo, "field 'llsaldo'", LinearLayout.class);
    target.paymetode = ViewFinder.findViewAsType(source, R.id.paymetode, "field 'paymetode'", SwitchMaterial.class);
  }

  /**
   * Neither the target nor its fields are cleared, so the views stay referenced after unbind.
   */
  @Override
  public void unbind() {
    // Bound views are left in place.
  }
}
