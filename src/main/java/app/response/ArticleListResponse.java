/*
 * Wraps the HomeData found under the JSON key datas and flattens it into article lists.
 * getNewsArticles and getAllArticles dereference homeData and its news page without a check, so
 * hasData must be true before either is called.
 */
package app.response;

import app.model.Article;
import app.model.HomeData;
import app.model.PagedArticles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleListResponse extends BaseResponse implements Serializable {

    @SerializedName("datas")
    private HomeData homeData;

    /**
     * Copies the news page's articles into a new list. If that page has no data, the result is an
     * empty list.
     */
    public ArrayList<Article> getNewsArticles() {
        ArrayList<Article> articles = new ArrayList<>();
        PagedArticles pagedArticles = homeData.getArticleNews();
        if (pagedArticles.getData() != null) {
            articles.addAll(pagedArticles.getData());
        }
        return articles;
    }

    /**
     * Hot articles come first, then the news page's articles. For example, 2 hot and 10 new
     * articles give 12 items in that order, and articles found in both lists appear twice.
     */
    public ArrayList<Article> getAllArticles() {
        ArrayList<Article> articles = new ArrayList<>();
        if (homeData.getArticleHots() != null) {
            articles.addAll(homeData.getArticleHots());
        }
        PagedArticles pagedArticles = homeData.getArticleNews();
        if (pagedArticles.getData() != null ) {
            articles.addAll(pagedArticles.getData());
        }
        return articles;
    }

    /**
     * An empty news list still counts as data here.
     */
    public boolean hasData() {
        return homeData != null && homeData.getArticleNews() != null
                && homeData.getArticleNews().getData() != null;
    }

}
