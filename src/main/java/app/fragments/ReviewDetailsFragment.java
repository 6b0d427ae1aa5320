/*
 * Article detail screen. onCreateView reads the article from the arguments and sets up the
 * WebView, the related list, the title and the back button. onActivityCreated attaches the list
 * adapter and requests the full article by its slug. When the article arrives, it is merged into
 * an HTML template read from the assets and loaded into the WebView, and its related articles fill
 * the list. If the response fails or has no detail, an error toast is shown and the host activity
 * is closed.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.DetailReviewActivity;
import com.branevan.entertainment365.app.ApplicationApp;

import app.adapters.ReviewAdapter;
import app.common.AdBanner;
import app.model.Article;
import app.model.ArticleDetail;
import app.network.ApiException;
import app.network.RequestHelper;
import app.network.ReviewService;
import app.response.ArticleDetailResponse;
import app.utils.AppUtils;
import app.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Shows one article in a WebView with related articles in a list. review must be set through
 * newInstance, because initViews reads its title; it is kept in the arguments, so a fragment the
 * system rebuilds has it too.
 */
public class ReviewDetailsFragment extends BaseFragment {
    private RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    private WebView webView;
    private View loadingView;
    private Article review;
    private TextView titleView;
    private AdBanner adBanner;

    private ArrayList<Article> reviews = new ArrayList<>();
    private ReviewAdapter adapter;

    private void openReviewUrl(String link) {
        // Only links under the site's base address that contain the article path segment open
        // another detail screen; all other links do nothing. The fixed prefix is removed and the
        // rest becomes the slug, so the prefix followed by some-title gives the slug some-title.
        // The title starts empty and is filled in when that screen loads the article.
        if(link.startsWith("https://site.example/") && link.contains("bai-viet")) {
           String slug = link.replace("https://site.example/bai-viet/", "");
           Article review = new Article();
           review.setTitle("");
           review.setSlug(slug);
           DetailReviewActivity.start(activity ,review);
        }
    }

    private void setupAdapter() {
        adapter = new ReviewAdapter(activity, reviews, review -> openDetail(review));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        titleView.setText(review.getTitle());
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycle);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        webView = rootView.findViewById(R.id.webview);

        loadingView = rootView.findViewById(R.id.loading);
        View backButton = rootView.findViewById(R.id.back);
        titleView = rootView.findViewById(R.id.title_text);
        backButton.setOnClickListener(view -> onBackClicked(view));

        updateTitle();

        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openReviewUrl(url);
                // Returning true for every link stops the WebView from loading anything itself;
                // openReviewUrl decides whether a new screen opens.
                return true;
            }
        };
        webView.setWebViewClient(client);

        adBanner = new AdBanner(rootView);


    }

    private void openDetail(Article review) {
        DetailReviewActivity.start(activity, review);
    }

    private void onBackClicked(View view) {
        activity.onBackPressed();
    }

    private void onReviewLoaded(ArticleDetailResponse response) {
        // A response with no detail counts as a failure: an error toast is shown, then the host
        // activity is closed.
        if(response.getDetail() != null) {
            showReview(response.getDetail());
        } else {
            ToastUtils.showToastResId(activity, R.string.error_network2);
            activity.finish();
        }

        loadingView.setVisibility(View.GONE);
    }

    private void onReviewError(ApiException exception) {
        loadingView.setVisibility(View.GONE);
        ToastUtils.showToastResId(activity, R.string.error_network2);
        activity.finish();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void loadReview() {
        RequestHelper<ArticleDetailResponse> req = new RequestHelper<>();
        ReviewService reviewService = ApplicationApp.getInstance().getReviewService();
        // Only the slug is sent, so an article that openReviewUrl built with just a slug is enough
        // to load the page.
        req.execute(reviewService.getArticle(review.getSlug()), response -> onReviewLoaded(response), exception -> onReviewError(exception));
    }

    private void showReview(ArticleDetail articleDetail) {
        Article detail = articleDetail.getArticle();
        loadingView.setVisibility(View.GONE);
        String header = AppUtils.readAssetFile(activity, "tuvi.html");
        // String.replace swaps every match and throws on a null replacement, so the content,
        // title, image URL, header and slug must all be non-null. The content goes in first, so
        // any placeholder text inside it is also replaced by the later calls.
        header = header.replace("#main", detail.getContent()).replace("[#title]"
                , detail.getTitle()).replace("[#imgbg]", detail.getImageUrl()).replace("[#header]",
                detail.getHeader()).replace("[#slug]", detail.getSlug());
        // The full title overwrites the one passed in, which is blank when this screen was opened
        // from a link inside an article.
        review.setTitle(detail.getTitle());
        updateTitle();
        // Using the site address as the base URL lets relative links and images in the content
        // resolve against the site.
        webView.loadDataWithBaseURL("https://site.example/",header,"text/html","UTF-8",null);
        reviews.clear();

        reviews.addAll(articleDetail.getArticleRelates());
        // The related list changes now, but the adapter is told only 500 ms later, through the
        // handler from BaseFragment.
        handler.postDelayed(() -> refreshAdapter(),500);
    }

    public static ReviewDetailsFragment newInstance(Article review) {
        ReviewDetailsFragment fragment = new ReviewDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("review", review);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupAdapter();
        loadReview();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_review_details,container,false);
        review = (Article) requireArguments().getSerializable("review");
        initViews(rootView);
        return rootView;
    }
}
