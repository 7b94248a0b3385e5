/*
 * Holds one news item that Gson fills from JSON and Realm stores: id, photo, title, content,
 * category and creation time, all as strings. Each public getter reads through its realmGet$
 * accessor, and the realmSet$ methods are the only writers, with no checks.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_model2_NewsRealmProxyInterface;

import java.io.Serializable;

/**
 * POJO for News
 */
public class News extends RealmObject implements Serializable, app_model2_NewsRealmProxyInterface {
    /**
     * The id is a string read from "id_berita" and exposed by getId, not by a method named after
     * the field.
     */
    @Expose
    @SerializedName("id_berita")
    private String newsId;

    /**
     * photo holds whatever string the JSON sends under its key; nothing here loads or checks it.
     */
    @Expose
    @SerializedName("foto_berita")
    private String photo;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * category is a free-form string; nothing here restricts it to known values.
     */
    @Expose
    @SerializedName("kategori")
    private String category;

    /**
     * The creation time stays the raw JSON string, and getCreatedAt returns it unparsed, so any
     * date formatting or sorting is up to the caller.
     */
    @Expose
    @SerializedName("created_berita")
    private String createdAt;

    /**
     * Getters route through the app_model2_NewsRealmProxyInterface accessors; unlike the other fields, content has its setter realmSet$content
     * placed before its getter realmGet$content.
     */
    public String getTitle() {
        return realmGet$title();
    }
    public String getPhoto() { return realmGet$photo(); }
    public String getId() { return realmGet$newsId(); }
    public String getContent() { return realmGet$content(); }
    public String getCreatedAt() { return realmGet$createdAt(); }
    public String getCategory() { return realmGet$category(); }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public String realmGet$newsId() {
        return newsId;
    }

    @Override
    public void realmSet$newsId(String newsId) {
        this.newsId = newsId;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }
}
