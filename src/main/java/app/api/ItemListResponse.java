/*
 * Reply with a message, MenuItemView items from "itembyid" and CategoryPhoto entries from
 * "kategoriitem". getItems exposes the first list, and both lists start empty, so missing keys
 * give empty lists.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.CategoryPhoto;
import app.model2.MenuItemView;

import java.util.ArrayList;
import java.util.List;

public class ItemListResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("itembyid")
    @Expose
    private List<MenuItemView> itembyid = new ArrayList<>();
    @SerializedName("kategoriitem")
    @Expose
    private List<CategoryPhoto> kategoriitem = new ArrayList<>();

    public List<MenuItemView> getItems() {
        return itembyid;
    }

    public String getMessage() {
        return message;
    }
}
