package app.model2;

import com.google.android.gms.tasks.Task;

import io.realm.RealmObject;
import io.realm.j1_2;

/**
 * Realm object that holds one string and is not built from JSON.
 */
public class TaskResult extends RealmObject implements j1_2 {
    private String value;

    /**
     * A no-argument constructor is kept alongside the Task constructor.
     */
    public TaskResult() {}

    // Stores the task's string form
    public TaskResult(Task<String> value) {
        // String.valueOf on a Task gives the object's toString form, not the task's result; a null
        // Task gives "null".
        H3(String.valueOf(value));
    }

    @Override
    public String F5() {
        return value;
    }

    @Override
    public void H3(String value) {
        this.value = value;
    }
}
