/*
 * Pairs one article with its related articles, read by Gson from the keys article and
 * articleRelates. Either getter returns null when its key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArticleDetail extends BaseModel {

    @SerializedName("article")
    private Article article;

    @SerializedName("articleRelates")
    private ArrayList<Article> articleRelates;

    public Article getArticle() {
        return article;
    }

    public ArrayList<Article> getArticleRelates() {
        return articleRelates;
    }
}
