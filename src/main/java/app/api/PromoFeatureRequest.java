/*
 * Request body whose single field goes out under "fitur_promosi", set through setPromoFeature.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoFeatureRequest {

    @SerializedName("fitur_promosi")
    @Expose
    private String fitur;

    public void setPromoFeature(String fitur) {
        this.fitur = fitur;
    }
}
