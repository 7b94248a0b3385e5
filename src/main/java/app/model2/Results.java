package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model2_ResultsRealmProxyInterface;

import java.io.Serializable;

/**
 * Wraps a single "results" string; the field is public, so it can also be set without realmSet$results.
 */
public class Results extends RealmObject implements Serializable, app_model2_ResultsRealmProxyInterface {

    @Expose
    @SerializedName("results")
    public String results;

    @Override
    public String realmGet$results() {
        return results;
    }

    @Override
    public void realmSet$results(String results) {
        this.results = results;
    }
}
