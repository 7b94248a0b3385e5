package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.h1_2;

import java.io.Serializable;

/**
 * Wraps a single "results" string; the field is public, so it can also be set without G4.
 */
public class Results extends RealmObject implements Serializable, h1_2 {

    @Expose
    @SerializedName("results")
    public String results;

    @Override
    public String G2() {
        return results;
    }

    @Override
    public void G4(String results) {
        this.results = results;
    }
}
