/*
 * Request body carrying one string under the key "fitur", set through setFeature.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeatureRequest {

    @SerializedName("fitur")
    @Expose
    private String fitur;

    public void setFeature(String fitur) {
        this.fitur = fitur;
    }
}
