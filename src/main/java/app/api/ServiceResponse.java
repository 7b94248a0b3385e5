/*
 * Reply whose "data" array is read into PhotoData items. The list starts empty, so a missing key
 * returns no items.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.PhotoData;

import java.util.ArrayList;
import java.util.List;

public class ServiceResponse {

    @SerializedName("data")
    @Expose
    private List<PhotoData> data = new ArrayList<>();

    public List<PhotoData> getData() {
        return data;
    }
}
