/*
 * Describes a section entry by its index, name and item type id, and restores the saved list of
 * entries from preferences. loadSectionItemTypes reads one JSON string and has Gson turn it into
 * that list.
 */
package app.model;

import android.content.Context;
import android.text.TextUtils;

import app.utils.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SectionItemType {

    @SerializedName("index")
    private int index;

    @SerializedName("name")
    private String name;

    @SerializedName("itemTypeId")
    private String itemTypeId;

    public int getIndex() {
        return index;
    }

    public String getItemTypeId() {
        return itemTypeId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns an empty list when nothing is stored or when parsing throws. The exception is
     * printed and not passed on to the caller.
     */
    public static ArrayList<SectionItemType> loadSectionItemTypes(Context context) {
        // The preference file name and the key read from it are the same string.
        PrefsHelper prefsHelper = new PrefsHelper(context, "KEY_TYPE_SECTION");
        String sectionData = prefsHelper.getString("KEY_TYPE_SECTION", "");
        ArrayList<SectionItemType> sectionItemTypes = new ArrayList<>();
        if (!TextUtils.isEmpty(sectionData)) {
            try {
                // The anonymous TypeToken subclass keeps the generic List<SectionItemType> type. A
                // plain class literal would lose it through erasure.
                Type collectionType = new TypeToken<List<SectionItemType>>(){}.getType();
                // For a List target, Gson builds an ArrayList, so the result fits the ArrayList
                // variable.
                sectionItemTypes = new Gson().fromJson(sectionData, collectionType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sectionItemTypes;
    }

    @Override
    public String toString() {
        return "SectionItemType{" +
                "index=" + index +
                ", name='" + name + '\'' +
                '}';
    }
}
