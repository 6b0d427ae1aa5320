/*
 * One page of articles as parsed by Gson: the data list plus the first, next and last page URLs.
 * Only the list has a getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PagedArticles extends BaseModel {

    @SerializedName("first_page_url")
    private String firstPageUrl;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    @SerializedName("last_page_url")
    private String lastPageUrl;

    @SerializedName("data")
    private ArrayList<Article> data;

    /**
     * Returns null when the JSON has no data key.
     */
    public ArrayList<Article> getData() {
        return data;
    }
}
