/*
 * Article list for one category. onCreateView sets up the list, the loading view and the title.
 * onActivityCreated attaches the adapter and asks for the first page, and the scroll listener asks
 * for further pages. The first page replaces the whole shown list, while later pages are appended
 * to it, both through the shared reviews list. For the home category, a stored copy is shown
 * before the request finishes, and each first page that has data is saved again.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.DetailReviewActivity;
import com.branevan.entertainment365.app.ApplicationApp;
import com.branevan.entertainment365.customview.EndlessScrollListener;

import app.adapters.ReviewAdapter;
import app.common.AdBanner;
import app.common.SoundLibrary;
import app.model.Article;
import app.network.ApiException;
import app.network.RequestHelper;
import app.network.ReviewService;
import app.response.ArticleListResponse;
import app.utils.DebugLog;
import app.utils.ToastUtils;

import java.util.ArrayList;

public class NewsListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    private View loadingView;

    private ArrayList<Article> reviews = new ArrayList<>();
    private ReviewAdapter adapter;
    /**
     * The category is held only in this field, not in the arguments, so a fragment made with the
     * default constructor lists the home category.
     */
    private String category = "Reviews-365-english";
    private TextView titleView;

    /**
     * Used only for the first page; later pages go through getCategoryPage with a page number.
     */
    private retrofit2.Call<ArticleListResponse> buildRequest(ReviewService service) {
        return service.getCategory(category);
    }

    private void setupAdapter() {
        adapter = new ReviewAdapter(activity, reviews, review -> openDetail(review));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        // Only the home category gets the home title; every other category shows the hot news
        // title.
        if("Reviews-365-english".equals(category)) {
            titleView.setText(R.string.home);
        } else {
            titleView.setText(R.string.hot_news);
        }
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.listMovieHits);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // EndlessScrollListener hands a page number to onLoadMore, and loadMore passes it
        // unchanged to the service.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                DebugLog.logInfo(EndlessScrollListener.TAG, "load more " + page);
                loadMore(page);
            }
        });

        loadingView = rootView.findViewById(R.id.loading);
        titleView = rootView.findViewById(R.id.title_text);
        // This runs from onCreateView, so category must already be set, as newInstance does,
        // before the view is built.
        updateTitle();

    }

    private void openDetail(Article review) {
        DetailReviewActivity.start(activity, review);
    }

    private void onFirstPageLoaded(ArticleListResponse response) {
        // A response without data shows an error toast and keeps whatever list is already on
        // screen, such as the stored copy.
        if(response.hasData()) {
            // Only the home category has a stored copy, so another category never shows it.
            if ("Reviews-365-english".equals(category)) {
                SoundLibrary.saveDailyContent(response);
            }
            // The first page takes getAllArticles, while later pages take getNewsArticles.
            showList(response.getAllArticles());
        } else {
            ToastUtils.showToastResId(activity, R.string.error_network2);
        }

        loadingView.setVisibility(View.GONE);
    }

    private void onLoadError(ApiException exception) {
        loadingView.setVisibility(View.GONE);
        ToastUtils.showToastResId(activity, R.string.error_network2);
    }

    private void onMorePageLoaded(ArticleListResponse response) {
        if(response.hasData()) {
            // New articles go after the current rows. A response without data adds nothing and
            // shows no toast, and onMoreError behaves the same way.
            reviews.addAll(response.getNewsArticles());
            adapter.notifyDataSetChanged();
        }
        loadingView.setVisibility(View.GONE);
    }

    private void onMoreError(ApiException exception) {
        loadingView.setVisibility(View.GONE);
    }

    private void loadFirstPage() {
        RequestHelper<ArticleListResponse> req = new RequestHelper<>();
        ReviewService reviewService = ApplicationApp.getInstance().getReviewService();

        // Stored home content, if any, is shown at once. The request result replaces it when it
        // arrives.
        ArticleListResponse storedContent = SoundLibrary.getDailyContent();
        if (storedContent != null && "Reviews-365-english".equals(category)) {
            showList(storedContent.getAllArticles());
        }

        // The request result replaces the list through showList, so setupAdapter must have run
        // first, as onActivityCreated ensures.
        req.execute(buildRequest(reviewService), response -> onFirstPageLoaded(response), exception -> onLoadError(exception));
    }

    private void loadMore(int page) {
        RequestHelper<ArticleListResponse> req = new RequestHelper<>();
        ReviewService reviewService = ApplicationApp.getInstance().getReviewService();
        req.execute(reviewService.getCategoryPage(category,page), response -> onMorePageLoaded(response), exception -> onMoreError(exception));
    }


    private void showList(ArrayList<Article> reviews) {
        loadingView.setVisibility(View.GONE);
        // Clearing and refilling keeps the same reviews object the adapter was built with; only
        // its contents change.
        this.reviews.clear();
        this.reviews.addAll(reviews);
        adapter.notifyDataSetChanged();
    }

    public static NewsListFragment newInstance(String category) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.category = category;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupAdapter();
        loadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_news_page,container,false);
        initViews(rootView);
        new AdBanner(activity, rootView.findViewById(R.id.fr_ads), getString(R.string.banercate));
        return rootView;
    }
}
