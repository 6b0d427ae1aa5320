/*
 * Shows one Article as a cover image and a title, and reports taps to a
 * BlogHolder.BlogClickListener. create inflates the blog_full_item layout, and the constructor
 * looks up the child views and wires the click. bindData casts the object it is given and fills
 * the views through the shared image loader. It works the same way as BlogHolder but uses a
 * different layout.
 */
package viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.branevan.entertainment365.R;

import app.model.Article;

public class BlogFullHolder extends RecyclerHolder {


    /**
     * Element Views
     */
    private SimpleDraweeView cover;
    private TextView titleView;
    private View titleWrapper;

    private AppCompatActivity activity;
    private Article item;
    /**
     * The listener type is declared in BlogHolder, so one callback implementation can serve both
     * row styles.
     */
    private BlogHolder.BlogClickListener listener;


    public BlogFullHolder(AppCompatActivity a, View v, BlogHolder.BlogClickListener listener) {
        super(a, v);
        this.activity = a;
        this.listener = listener;
        bindViews(getView());

    }

    private void bindViews(View v) {

        cover = v.findViewById(R.id.cover);
        titleView = v.findViewById(R.id.title);

        titleWrapper = v.findViewById(R.id.wrapt_title);


        v.setTag(this);
        v.setOnClickListener(this::onClick);

    }

    private static int getLayoutId() {
        return R.layout.blog_full_item;
    }

    private void onClick(View v) {
        // Passes the last bound item as it is, which is null before the first bind or after a null
        // bind.
        listener.onBlogClick(item);

    }

    public static BlogFullHolder create(AppCompatActivity a, LayoutInflater inflater, BlogHolder.BlogClickListener listener) {
        View v = inflater.inflate(getLayoutId(), null);
        return new BlogFullHolder(a, v, listener);
    }

    private void bindItem(Article item) {

        this.item = item;

        // The item is stored before the null check, so after a null bind the row keeps the earlier
        // image and title while taps report null.
        if (item == null) return;


        imageLoader.loadImageUrl(item.getImageUrl(), cover);
        titleView.setText(this.item.getTitle());

    }

    public void bindData(Object o) {
        // Any object that is not an Article throws ClassCastException here.
        Article item = (Article) o;
         bindItem(item);
    }
}
