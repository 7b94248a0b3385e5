/*
 * Constraint controller over the network-state tracker. It judges only WorkSpecs that require
 * UNMETERED and uses the metered controller's test with the isMetered check inverted.
 */
package app.work.constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.Trackers;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Holds work that needs an unmetered network until the network is both up and unmetered.
 */
public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

    public NetworkUnmeteredController(@NonNull Context context,
            @NonNull TaskExecutor taskExecutor) {
        // The tracker comes from the same Trackers call as in the other network controllers.
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesWorkSpec(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED;
    }

    @Override
    boolean isConstrained(@NonNull NetworkState value) {
        // Example: connected and metered gives false || true, so the work is held; connected and
        // unmetered gives false, so it is released.
        return !value.isConnected() || value.isMetered();
    }
}
