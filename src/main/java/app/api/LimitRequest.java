/*
 * Request body with an "id" string and an int "limit".
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LimitRequest {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * As a primitive, limit is never null, and if it is left unset it is sent as 0.
     */
    @SerializedName("limit")
    @Expose
    private int limit;

    public void setId(String id) {
        this.id = id;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
