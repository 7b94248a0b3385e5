package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.b1_2;

import java.io.Serializable;

/**
 * POJO for News
 */
public class News extends RealmObject implements Serializable, b1_2 {
    /**
     * Keyed by "id_berita" in JSON, while the public getter is getId().
     */
    @Expose
    @SerializedName("id_berita")
    private String newsId;

    @Expose
    @SerializedName("foto_berita")
    private String photo;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("kategori")
    private String category;

    @Expose
    @SerializedName("created_berita")
    private String createdAt;

    /**
     * Getters route through the b1_2 accessors; unlike the other fields, content has its setter T4
     * placed before its getter W5.
     */
    public String getTitle() {
        return j5();
    }
    public String getPhoto() { return R5(); }
    public String getId() { return v4(); }
    public String getContent() { return W5(); }
    public String getCreatedAt() { return t5(); }
    public String getCategory() { return f(); }

    @Override
    public void T4(String content) {
        this.content = content;
    }

    @Override
    public String v4() {
        return newsId;
    }

    @Override
    public void V2(String newsId) {
        this.newsId = newsId;
    }

    @Override
    public String R5() {
        return photo;
    }

    @Override
    public void a6(String photo) {
        this.photo = photo;
    }

    @Override
    public String j5() {
        return title;
    }

    @Override
    public void E3(String title) {
        this.title = title;
    }

    @Override
    public String W5() {
        return content;
    }

    @Override
    public String t5() {
        return createdAt;
    }

    @Override
    public void m3(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String f() {
        return category;
    }

    @Override
    public void k(String category) {
        this.category = category;
    }
}
