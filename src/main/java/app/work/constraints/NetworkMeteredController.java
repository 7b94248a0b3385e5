package app.work.constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import app.work.j_2;
import app.work.k_2;

import h1.b_2;

import j1.g_2;

import l1.p_2;

import n1.a_2;

/**
 * Holds work that asks for a metered network until the network qualifies.
 */
public class NetworkMeteredController extends ConstraintController<b_2> {

    private static final String TAG = j_2.f("NetworkMeteredCtrlr");

    public NetworkMeteredController(@NonNull Context context,
            @NonNull a_2 taskExecutor) {
        super(g_2.c(context, taskExecutor).d());
    }

    @Override
    boolean matchesWorkSpec(@NonNull p_2 workSpec) {
        return workSpec.j.b() == k_2.METERED;
    }

    @Override
    boolean isConstrained(@NonNull b_2 coreCapabilities) {
        // Constrained unless the network is connected and the second flag of the state holds.
        return !coreCapabilities.a() || !coreCapabilities.b();
    }
}
