/*
 * Gson model for one home slider entry, with its image, link, promotion type, action type and
 * feature id.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Home slider entry.
 */
public class PromoSlide {

    @SerializedName("foto")
    @Expose
    private String image;

    @SerializedName("link")
    @Expose
    private String url;

    @SerializedName("type_promosi")
    @Expose
    private String featureType;

    @SerializedName("tipe")
    @Expose
    private String action;

    @SerializedName("id_fitur")
    @Expose
    private int featureKey;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getFeatureType() {
        return featureType;
    }

    public String getAction() {
        return action;
    }

    /**
     * getType returns the same "tipe" value as getAction.
     */
    public String getType() {
        return action;
    }

    public int getFeatureKey() {
        return featureKey;
    }

    /**
     * getId returns the same "id_fitur" value as getFeatureKey.
     */
    public int getId() {
        return featureKey;
    }
}
