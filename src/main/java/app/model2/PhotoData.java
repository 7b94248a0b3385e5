/*
 * Gson target holding a single photo string; unlike the other models, it is not a Realm object.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoData {
    @Expose
    @SerializedName("foto")
    private String photo;

    public String getPhoto() { return photo; }
}
