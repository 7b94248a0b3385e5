package app.model2;

import com.google.android.gms.tasks.Task;

import io.realm.RealmObject;
import io.realm.app_model2_TaskResultRealmProxyInterface;

/**
 * Realm object that holds one string and is not built from JSON.
 */
public class TaskResult extends RealmObject implements app_model2_TaskResultRealmProxyInterface {
    private String value;

    /**
     * A no-argument constructor is kept alongside the Task constructor.
     */
    public TaskResult() {}

    // Stores the task's result string
    public TaskResult(Task<String> task) {
        // A task that has not yet succeeded has no result, so null is stored.
        realmSet$value(task.isSuccessful() ? task.getResult() : null);
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
