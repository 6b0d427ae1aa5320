/*
 * Holds one article that Gson reads from the JSON keys title, slug, header, image and content. It
 * is Serializable through BaseModel.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Article extends BaseModel {

    @SerializedName("title")
    private String title;

    @SerializedName("slug")
    private String slug;

    @SerializedName("header")
    private String header;

    @SerializedName("image")
    private String image;

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Builds the full image address by putting the fixed base URL in front of the stored name. If
     * image is null, the result ends in the text "null".
     */
    public String getImageUrl() {
        return "https://articles.example/" + image;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
