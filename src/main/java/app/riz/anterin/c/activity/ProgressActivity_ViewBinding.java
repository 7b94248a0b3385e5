/*
 * Binds nineteen view fields of a ProgressActivity to views found by id under a root view, and
 * clears them again on unbind. The constructor assigns every field at once. Unbind nulls the
 * target first and then each field, so the activity no longer holds those views. Any field added
 * here must be set in the constructor and cleared in unbind, so the two lists stay matched.
 */
package app.riz.anterin.c.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import app.anterin.c.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProgressActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null after that marks the bindings as
     * cleared.
     */
    private ProgressActivity target;


    /**
     * Can run once per binding. A second call finds target null and throws IllegalStateException.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Read into a local so target can be cleared while the activity's fields are still
        // reachable.
        ProgressActivity progressActivity = this.target;
        if (progressActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        progressActivity.txtTimer = null;
        progressActivity.StatusOrder = null;
        progressActivity.DetailStatus = null;
        progressActivity.cardprogress = null;
        progressActivity.cardstatus = null;
        progressActivity.DetailProgress = null;
        progressActivity.TrxId = null;
        progressActivity.TrxJarak = null;
        progressActivity.TrxFitur = null;
        progressActivity.TrxTotal = null;
        progressActivity.NamaDriver = null;
        progressActivity.PlatNomor = null;
        progressActivity.FotoDriver = null;
        progressActivity.cancelorder = null;
        progressActivity.detailpesanan = null;
        progressActivity.OpenChat = null;
        progressActivity.OpenCall = null;
        progressActivity.ChatBadge = null;
        progressActivity.rlprogress = null;
    }

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * or the required lookups fail.
     */
    public ProgressActivity_ViewBinding(ProgressActivity progressActivity) {
        this(progressActivity, progressActivity.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is missing under view or the view has another type. A layout
     * change must therefore keep all nineteen ids with matching view types.
     */
    public ProgressActivity_ViewBinding(ProgressActivity progressActivity, View view) {
        this.target = progressActivity;
        // The quoted description is used only in the error message when this view is missing or of
        // the wrong type.
        progressActivity.txtTimer = Utils.findRequiredViewAsType(view, R.id.txtTimer, "field 'txtTimer'", TextView.class);
        progressActivity.StatusOrder = Utils.findRequiredViewAsType(view, R.id.StatusOrder, "field 'StatusOrder'", TextView.class);
        progressActivity.DetailStatus = Utils.findRequiredViewAsType(view, R.id.DetailStatus, "field 'DetailStatus'", TextView.class);
        progressActivity.cardprogress = Utils.findRequiredViewAsType(view, R.id.cardprogress, "field 'cardprogress'", CardView.class);
        progressActivity.cardstatus = Utils.findRequiredViewAsType(view, R.id.cardstatus, "field 'cardstatus'", CardView.class);
        progressActivity.DetailProgress = Utils.findRequiredViewAsType(view, R.id.DetailProgress, "field 'DetailProgress'", LinearLayout.class);
        progressActivity.TrxId = Utils.findRequiredViewAsType(view, R.id.TrxId, "field 'TrxId'", TextView.class);
        progressActivity.TrxJarak = Utils.findRequiredViewAsType(view, R.id.TrxJarak, "field 'TrxJarak'", TextView.class);
        progressActivity.TrxFitur = Utils.findRequiredViewAsType(view, R.id.TrxFitur, "field 'TrxFitur'", TextView.class);
        progressActivity.TrxTotal = Utils.findRequiredViewAsType(view, R.id.TrxTotal, "field 'TrxTotal'", TextView.class);
        progressActivity.NamaDriver = Utils.findRequiredViewAsType(view, R.id.NamaDriver, "field 'NamaDriver'", TextView.class);
        progressActivity.PlatNomor = Utils.findRequiredViewAsType(view, R.id.PlatNomor, "field 'PlatNomor'", TextView.class);
        progressActivity.FotoDriver = Utils.findRequiredViewAsType(view, R.id.FotoDriver, "field 'FotoDriver'", ImageView.class);
        progressActivity.cancelorder = Utils.findRequiredViewAsType(view, R.id.cancelorder, "field 'cancelorder'", Button.class);
        progressActivity.detailpesanan = Utils.findRequiredViewAsType(view, R.id.detailpesanan, "field 'detailpesanan'", LinearLayout.class);
        progressActivity.OpenChat = Utils.findRequiredViewAsType(view, R.id.OpenChat, "field 'OpenChat'", LinearLayout.class);
        progressActivity.OpenCall = Utils.findRequiredViewAsType(view, R.id.OpenCall, "field 'OpenCall'", LinearLayout.class);
        progressActivity.ChatBadge = Utils.findRequiredViewAsType(view, R.id.ChatBadge, "field 'ChatBadge'", TextView.class);
        progressActivity.rlprogress = Utils.findRequiredViewAsType(view, R.id.rlprogress, "field 'rlprogress'", RelativeLayout.class);
    }
}
