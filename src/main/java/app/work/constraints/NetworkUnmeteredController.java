package app.work.constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import app.work.k_2;

import h1.b_2;

import j1.g_2;

import l1.p_2;

import n1.a_2;

/**
 * Holds work that needs a connected network until the network is both up and unmetered.
 */
public class NetworkUnmeteredController extends ConstraintController<b_2> {

    public NetworkUnmeteredController(@NonNull Context context,
            @NonNull a_2 taskExecutor) {
        super(g_2.c(context, taskExecutor).d());
    }

    @Override
    boolean matchesWorkSpec(@NonNull p_2 workSpec) {
        return workSpec.j.b() == k_2.CONNECTED;
    }

    @Override
    boolean isConstrained(@NonNull b_2 value) {
        // Constrained when the network is down or metered.
        return !value.a() || !value.d();
    }
}
