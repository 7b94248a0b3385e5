/*
 * Binds the widgets of a DetailOrder screen to that DetailOrder's fields and later releases them.
 * The constructor looks up each widget by resource id inside a source view, casts it to the
 * expected widget class and stores it on the target. unbind nulls the same fields. The target
 * reference is the shared state: it is set when the object is built and cleared on the first
 * unbind, so the calls must run as construct, then unbind once.
 */
package app.riz.anterin.c.fitur.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder so the owner can drop all view references through a single
 * unbind call.
 */
public class DetailOrder_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind runs; a null value here marks the binding as already cleared.
     */
    private DetailOrder target;

    /**
     * Searches the window's decor view, so the content layout must already be set on the target;
     * otherwise the required lookups below throw.
     */
    public DetailOrder_ViewBinding(DetailOrder target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredViewAsType call throws if the id is absent from source or the view is not
     * of the given class. The quoted string names the field in that error message. No lookup
     * depends on another, so their order does not matter.
     */
    public DetailOrder_ViewBinding(DetailOrder target, View source) {
        this.target = target;

        target.gantialamat = Utils.findRequiredViewAsType(source, R.id.gantialamat, "field 'gantialamat'", TextView.class);
        target.NamaMitra = Utils.findRequiredViewAsType(source, R.id.NamaMitra, "field 'NamaMitra'", TextView.class);
        // Field and id names differ here: NamaJalanuser is bound from R.id.namaJalan. The same
        // happens for rvmerchantnear, GantiPembayaran and tTimer, so search layouts by the id, not
        // by the field name.
        target.NamaJalanuser = Utils.findRequiredViewAsType(source, R.id.namaJalan, "field 'NamaJalanuser'", TextView.class);
        target.Alamatuser = Utils.findRequiredViewAsType(source, R.id.alamatuser, "field 'Alamatuser'", TextView.class);
        target.txtbiaya = Utils.findRequiredViewAsType(source, R.id.txtbiaya, "field 'txtbiaya'", TextView.class);
        target.txtongkir = Utils.findRequiredViewAsType(source, R.id.txtongkir, "field 'txtongkir'", TextView.class);
        target.txttotal = Utils.findRequiredViewAsType(source, R.id.txttotal, "field 'txttotal'", TextView.class);
        target.txtbiayalayanan = Utils.findRequiredViewAsType(source, R.id.txtbiayalayanan, "field 'txtbiayalayanan'", TextView.class);
        target.txtbiayaparkir = Utils.findRequiredViewAsType(source, R.id.txtbiayaparkir, "field 'txtbiayaparkir'", TextView.class);
        target.rvmerchantnear = Utils.findRequiredViewAsType(source, R.id.merchantnear, "field 'rvmerchantnear'", RecyclerView.class);
        target.GantiPembayaran = Utils.findRequiredViewAsType(source, R.id.GantiMethod, "field 'GantiPembayaran'", TextView.class);
        target.txtfinaltotal = Utils.findRequiredViewAsType(source, R.id.txtfinaltotal, "field 'txtfinaltotal'", TextView.class);
        target.txtmetode = Utils.findRequiredViewAsType(source, R.id.txtmetode, "field 'txtmetode'", TextView.class);
        target.notiftunai = Utils.findRequiredViewAsType(source, R.id.notiftunai, "field 'notiftunai'", LinearLayout.class);
        target.layoutdiskon = Utils.findRequiredViewAsType(source, R.id.layoutdiskon, "field 'layoutdiskon'", LinearLayout.class);
        target.txtdiskon = Utils.findRequiredViewAsType(source, R.id.txtdiskon, "field 'txtdiskon'", TextView.class);
        target.ikonmethod = Utils.findRequiredViewAsType(source, R.id.ikonmethod, "field 'ikonmethod'", ImageView.class);
        target.cardpromo = Utils.findRequiredViewAsType(source, R.id.cardpromo, "field 'cardpromo'", CardView.class);
        // tTimer and txtTimer are two separate views, bound from ids txttimer and txtTimer, which
        // differ only in letter case.
        target.tTimer = Utils.findRequiredViewAsType(source, R.id.txttimer, "field 'tTimer'", TextView.class);
        target.rlprogress = Utils.findRequiredViewAsType(source, R.id.rlprogress, "field 'rlprogress'", RelativeLayout.class);
        target.rlnotif = Utils.findRequiredViewAsType(source, R.id.rlnotif, "field 'rlnotif'", RelativeLayout.class);
        target.textnotif = Utils.findRequiredViewAsType(source, R.id.textnotif, "field 'textnotif'", TextView.class);
        target.btnOrder = Utils.findRequiredViewAsType(source, R.id.btnOrder, "field 'btnOrder'", TextView.class);
        target.lrproses = Utils.findRequiredViewAsType(source, R.id.lrproses, "field 'lrproses'", RelativeLayout.class);
        target.txtTimer = Utils.findRequiredViewAsType(source, R.id.txtTimer, "field 'txtTimer'", TextView.class);
        target.layoutpay = Utils.findRequiredViewAsType(source, R.id.layoutpay, "field 'layoutpay'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing the member, so the fields can still be
        // nulled below.
        DetailOrder target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set, so the screen no longer holds these views after
        // unbind. A field added to the constructor needs a matching line here.
        target.gantialamat = null;
        target.NamaMitra = null;
        target.NamaJalanuser = null;
        target.Alamatuser = null;
        target.txtbiaya = null;
        target.txtongkir = null;
        target.txttotal = null;
        target.txtbiayalayanan = null;
        target.txtbiayaparkir = null;
        target.rvmerchantnear = null;
        target.GantiPembayaran = null;
        target.txtfinaltotal = null;
        target.txtmetode = null;
        target.notiftunai = null;
        target.layoutdiskon = null;
        target.txtdiskon = null;
        target.ikonmethod = null;
        target.cardpromo = null;
        target.tTimer = null;
        target.rlprogress = null;
        target.rlnotif = null;
        target.textnotif = null;
        target.btnOrder = null;
        target.lrproses = null;
        target.txtTimer = null;
        target.layoutpay = null;
    }
}
