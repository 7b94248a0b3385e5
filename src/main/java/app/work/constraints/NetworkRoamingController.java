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
 * Holds work that asks for a non-roaming network until the device is connected and not roaming.
 */
public class NetworkRoamingController extends ConstraintController<b_2> {

    private static final String TAG = j_2.f("NetworkNotRoamingCtrlr");

    public NetworkRoamingController(@NonNull Context context,
            @NonNull a_2 taskExecutor) {
        super(g_2.c(context, taskExecutor).d());
    }

    @Override
    boolean matchesWorkSpec(@NonNull p_2 workSpec) {
        return workSpec.j.b() == k_2.NOT_ROAMING;
    }

    @Override
    boolean isConstrained(@NonNull b_2 value) {
        // Constrained when disconnected or when the roaming check fails.
        return !value.a() || !value.c();
    }
}
