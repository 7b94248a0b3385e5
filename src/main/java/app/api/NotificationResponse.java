/*
 * Gson fills the message and the PackageType list from "data". The list is created empty up front,
 * so a reply without "data" yields an empty list, while an explicit JSON null yields null.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.PackageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Response with a message and a PackageType list.
 */
public class NotificationResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<PackageType> data = new ArrayList<>();

    public List<PackageType> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
