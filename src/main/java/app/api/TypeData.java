/*
 * Request body with an "id" and a "jenis" string. setType writes "jenis", so renaming the method
 * leaves the JSON key as it is.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypeData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("jenis")
    @Expose
    private String jenis;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String jenis) {
        this.jenis = jenis;
    }
}
