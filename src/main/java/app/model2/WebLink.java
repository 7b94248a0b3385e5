/*
 * Gson model for one web link banner on the home screen, with its title, image and target URL. All
 * three fields are read-only through getters.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Web link banner of the home screen.
 */
public class WebLink {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("foto")
    @Expose
    private String image;

    @SerializedName("url")
    @Expose
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
