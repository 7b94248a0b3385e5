/*
 * Looks up each view of the rate screen by id inside a given root view, stores it in the matching
 * field of a RateActivity, and later clears those fields again. The one-argument constructor
 * searches the activity window's decor view, so it must run after the activity's content view has
 * been set. unbind may be called only once, because it nulls target and a second call then throws.
 */
package app.riz.anterin.c.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.anterin.c.R;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;

import butterknife.internal.Utils;

public class RateActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private RateActivity target;

  /**
   * The decor view is the top of the window, so every view inflated into the activity can be found
   * under it.
   */
  public RateActivity_ViewBinding(RateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RateActivity_ViewBinding(RateActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class fails here with an
    // exception that names the field in the quoted text, rather than leaving the field null.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.nama = Utils.findRequiredViewAsType(source, R.id.namadriver, "field 'nama'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.addComment, "field 'comment'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.submit, "field 'button'", Button.class);
    target.shimmername = Utils.findRequiredViewAsType(source, R.id.shimmername, "field 'shimmername'", ShimmerFrameLayout.class);
    target.ratingview = Utils.findRequiredViewAsType(source, R.id.ratingView, "field 'ratingview'", RatingBar.class);
    target.Rp1000 = Utils.findRequiredViewAsType(source, R.id.rp1000, "field 'Rp1000'", TextView.class);
    target.Rp2000 = Utils.findRequiredViewAsType(source, R.id.rp2000, "field 'Rp2000'", TextView.class);
    target.Rp3000 = Utils.findRequiredViewAsType(source, R.id.rp3000, "field 'Rp3000'", TextView.class);
    target.Rp4000 = Utils.findRequiredViewAsType(source, R.id.rp4000, "field 'Rp4000'", TextView.class);
    target.Rp5000 = Utils.findRequiredViewAsType(source, R.id.rp5000, "field 'Rp5000'", TextView.class);
    target.TxtNominal = Utils.findRequiredViewAsType(source, R.id.txtnominal, "field 'TxtNominal'", TextView.class);
    target.TxtSaldo = Utils.findRequiredViewAsType(source, R.id.txtsaldo, "field 'TxtSaldo'", TextView.class);
    target.TxtPoint = Utils.findRequiredViewAsType(source, R.id.TxtPoint, "field 'TxtPoint'", TextView.class);
    target.TxtRating = Utils.findRequiredViewAsType(source, R.id.txtRating, "field 'TxtRating'", TextView.class);
    target.TxtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'TxtTotal'", TextView.class);
    target.TxtWallet = Utils.findRequiredViewAsType(source, R.id.txtwallet, "field 'TxtWallet'", TextView.class);
    target.TxtFitur = Utils.findRequiredViewAsType(source, R.id.txtfitur, "field 'TxtFitur'", TextView.class);
    target.Saldoku = Utils.findRequiredViewAsType(source, R.id.Saldoku, "field 'Saldoku'", TextView.class);
    target.BGRate = Utils.findRequiredViewAsType(source, R.id.bgrate, "field 'BGRate'", ImageView.class);
    target.tiplayout = Utils.findRequiredViewAsType(source, R.id.tiplayout, "field 'tiplayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be cleared before the views are released.
    RateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree so the views can be
    // reclaimed; any later use of these fields in RateActivity sees null.
    target.image = null;
    target.nama = null;
    target.comment = null;
    target.button = null;
    target.shimmername = null;
    target.ratingview = null;
    target.Rp1000 = null;
    target.Rp2000 = null;
    target.Rp3000 = null;
    target.Rp4000 = null;
    target.Rp5000 = null;
    target.TxtNominal = null;
    target.TxtSaldo = null;
    target.TxtPoint = null;
    target.TxtRating = null;
    target.TxtTotal = null;
    target.TxtWallet = null;
    target.TxtFitur = null;
    target.Saldoku = null;
    target.BGRate = null;
    target.tiplayout = null;
  }
}
