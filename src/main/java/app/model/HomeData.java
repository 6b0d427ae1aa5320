/*
 * Groups a flat list of articles from articleHots with a paged set of articles from articleNews.
 * Gson fills both from JSON, and each stays null when its key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeData extends BaseModel {

    @SerializedName("articleHots")
    private ArrayList<Article> articleHots;

    @SerializedName("articleNews")
    private PagedArticles articleNews;

    public PagedArticles getArticleNews() {
        return articleNews;
    }

    public ArrayList<Article> getArticleHots() {
        return articleHots;
    }
}
