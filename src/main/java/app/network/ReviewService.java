/*
 * Declares three Retrofit GET endpoints, relative to ApiClient's base URL. They return a
 * category's article list, one page of it, or one article's details, each parsed by the Gson
 * converter.
 */
package app.network;

import app.response.ArticleDetailResponse;
import app.response.ArticleListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReviewService {

    @GET("category/{Id}")
    Call<ArticleListResponse> getCategory(@Path("Id") String id);

    /**
     * page is sent as a query parameter, so getCategoryPage("5", 2) asks for category/5 with
     * page=2.
     */
    @GET("category/{Id}?")
    Call<ArticleListResponse> getCategoryPage(@Path("Id") String id, @Query("page") int page);

    @GET("article/{id}")
    Call<ArticleDetailResponse> getArticle(@Path("id") String id);
}
