/*
 * WorkManager constraint controller for work that requires a metered network. It observes the
 * network-state tracker, judges only WorkSpecs whose required network type is METERED, and holds
 * them until the network is connected and metered.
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

public class NetworkMeteredController extends ConstraintController<NetworkState> {

    private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(@NonNull Context context,
            @NonNull TaskExecutor taskExecutor) {
        // Trackers.getInstance supplies the network-state tracker, and the roaming and unmetered
        // controllers obtain theirs through the same call.
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesWorkSpec(@NonNull WorkSpec workSpec) {
        // Work that requires any other network type is not judged by this controller.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    /**
     * Example: a connected network reported as unmetered gives isMetered false, so the work stays
     * held.
     */
    @Override
    boolean isConstrained(@NonNull NetworkState value) {
        // Constrained unless the network is connected and metered.
        return !value.isConnected() || !value.isMetered();
    }
}
