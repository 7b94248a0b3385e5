/*
 * Reply whose "data" array Gson reads into Bank items. An absent key leaves the list empty.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Bank;

import java.util.ArrayList;
import java.util.List;

public class TripResponse {

    @SerializedName("data")
    @Expose
    private List<Bank> data = new ArrayList<>();

    public List<Bank> getData() {
        return data;
    }
}
