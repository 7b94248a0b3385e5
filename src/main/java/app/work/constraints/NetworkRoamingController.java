/*
 * WorkManager constraint controller for work that requires a network that is not roaming. It
 * observes the network-state tracker, judges only WorkSpecs whose required type is NOT_ROAMING,
 * and holds them while the network is disconnected or roaming.
 */
package app.work.constraints;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.work.Logger;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.Trackers;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class NetworkRoamingController extends ConstraintController<NetworkState> {

    private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkRoamingController(@NonNull Context context,
            @NonNull TaskExecutor taskExecutor) {
        // Uses the same tracker source as the metered and unmetered controllers.
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesWorkSpec(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    boolean isConstrained(@NonNull NetworkState value) {
        // Example: connected while roaming gives isNotRoaming false, so the work is held;
        // connected and not roaming gives false, so it is released.
        return !value.isConnected() || !value.isNotRoaming();
    }
}
