/*
 * Describes a category of sounds as read by Gson. It holds an image name, a category id and name,
 * a title, a numeric id, a home display flag and the list of Sound entries it contains.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SoundCategory implements Serializable {

    @SerializedName("img")
    private String image;

    @SerializedName("cate_id")
    private String cateId;

    @SerializedName("cate_name")
    private String cateName;

    @SerializedName("title")
    private String title;

    @SerializedName("id")
    private int id;

    /**
     * Stored as a raw int from is_show_home. It is 0 when the key is absent, and getShowHome
     * returns it unchanged.
     */
    @SerializedName("is_show_home")
    private int showHome;

    @SerializedName("sounds")
    private ArrayList<Sound> sounds;

    public ArrayList<Sound> getSounds() {
        return sounds;
    }

    public int getId() {
        return id;
    }

    /**
     * Puts the fixed image host in front of the stored name. This host uses plain http, unlike the
     * article image base.
     */
    public String getImageUrl() {
        return "http://img.sounds.example/" + image;
    }

    public int getShowHome() {
        return showHome;
    }

    public String getCateId() {
        return cateId;
    }

    public String getTitle() {
        return title;
    }
}
