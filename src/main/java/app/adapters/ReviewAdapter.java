/*
 * Shows a list of Article entries. getItemViewType picks the type from the position, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder tells the two holders apart by
 * class before binding the article. Both holder kinds share one click listener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Article;
import viewholder.BlogFullHolder;
import viewholder.BlogHolder;
import viewholder.RecyclerHolder;

import java.util.List;

/**
 * Article rows: the first one large (BlogFullHolder), the others BlogHolder.
 */
public class ReviewAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private static final int TYPE_FULL = 0;
    private static final int TYPE_ITEM = 1;

    private final AppCompatActivity activity;
    private final List<Article> reviews;
    private final BlogHolder.BlogClickListener listener;

    public ReviewAdapter(AppCompatActivity activity, List<Article> reviews, BlogHolder.BlogClickListener listener) {
        this.activity = activity;
        this.reviews = reviews;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with 5 articles, position 0 is TYPE_FULL and positions 1 to 4 are TYPE_ITEM.
        return position == 0 ? TYPE_FULL : TYPE_ITEM;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_FULL) {
            return BlogFullHolder.create(activity, inflater, listener);
        }
        return BlogHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // BlogFullHolder is tested first, so the else branch takes every other holder as a
        // BlogHolder. Only the two kinds built above reach here.
        if (holder instanceof BlogFullHolder) {
            ((BlogFullHolder) holder).bindData(reviews.get(position));
        } else {
            ((BlogHolder) holder).bindData(reviews.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, not even the large one.
        return reviews.size();
    }
}
