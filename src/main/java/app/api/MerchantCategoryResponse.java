/*
 * Reply with a message and two MerchantCategory lists, read from "data" and "all". getData returns
 * only the "data" list, and each list starts empty when its key is missing.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.MerchantCategory;

import java.util.ArrayList;
import java.util.List;

public class MerchantCategoryResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<MerchantCategory> data = new ArrayList<>();
    @SerializedName("all")
    @Expose
    private List<MerchantCategory> all = new ArrayList<>();

    public List<MerchantCategory> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
