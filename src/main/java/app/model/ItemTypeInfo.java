/*
 * Holds an item type id, name and image read by Gson. The static defaultType is shared by every
 * instance and can be reassigned at any time.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemTypeInfo implements Serializable {

    public static String defaultType = "RELAX";

    @SerializedName("item_type_id")
    private String itemTypeId;

    @SerializedName("name")
    private String name;

    @SerializedName("img")
    private String image;
}
