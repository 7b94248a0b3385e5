/*
 * Reply holding a "data" array read into News items. The list starts empty when the key is absent.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.News;

import java.util.ArrayList;
import java.util.List;

public class NewsResponse {

    @SerializedName("data")
    @Expose
    private List<News> data = new ArrayList<>();

    public List<News> getData() {
        return data;
    }
}
