/*
 * Holds a pushed message's id, title, text, url and type, read by Gson from the matching JSON
 * keys.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PushMessage extends BaseModel {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("url")
    private String url;
    /**
     * The initializer runs in the implicit no-arg constructor that Gson uses. A payload without a
     * type key therefore keeps the literal "type".
     */
    @SerializedName("type")
    private String type = "type";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Renders only the type field.
        return "PushMessage{" +
                ", type='" + type + '\'' +
                '}';
    }
}
