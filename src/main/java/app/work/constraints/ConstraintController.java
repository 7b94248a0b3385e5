package app.work.constraints;

import androidx.annotation.NonNull;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * Base of the network controllers: holds the tracker whose state decides whether work that has
 * the constraint may run (WorkManager 2.7 ConstraintController, whose constructor and abstract
 * methods are package-private and so cannot be extended from this package).
 */
public abstract class ConstraintController<T> {

    private final ConstraintTracker<T> mTracker;

    /**
     * Package-private, so only classes in app.work.constraints can extend this class.
     */
    ConstraintController(@NonNull ConstraintTracker<T> tracker) {
        mTracker = tracker;
    }

    /**
     * Each subclass decides which work specs carry its constraint. These methods are
     * package-private, so subclasses must live in this package.
     */
    abstract boolean matchesWorkSpec(@NonNull WorkSpec workSpec);

    abstract boolean isConstrained(@NonNull T value);
}
