/*
 * start packs an Article into the intent under KEY_ARTICLE. onCreate reads it back and builds a
 * ReviewDetailsFragment that fills the whole content area.
 */
package com.branevan.entertainment365.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.fragments.ReviewDetailsFragment;
import app.model.Article;

/**
 * Shows one article (ReviewDetailsFragment) for the Article passed to start.
 */
public class DetailReviewActivity extends BaseActivity {
    /**
     * Shared by start and onCreate, so writer and reader always use the same key.
     */
    private static final String KEY_ARTICLE = "article";

    public static void start(Activity activity, Article article) {
        Intent intent = new Intent(activity, DetailReviewActivity.class);
        intent.putExtra(KEY_ARTICLE, article);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After recreation the fragment manager restores the fragment, so
        // it is not built a second time.
        if (savedInstanceState == null) {
            Article article = (Article) getIntent().getSerializableExtra(KEY_ARTICLE);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ReviewDetailsFragment.newInstance(article))
                    .commit();
        }
    }
}
