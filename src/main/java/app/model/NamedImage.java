/*
 * Holds an id, a display name, a numeric image id and an image string, read by Gson from the keys
 * id, name, image_id and image.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NamedImage implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * imageId is a primitive int, so it stays 0 when the JSON has no image_id key.
     */
    @SerializedName("image_id")
    private int imageId;
    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
