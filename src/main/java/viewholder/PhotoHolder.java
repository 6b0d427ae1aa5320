/*
 * Shows a NamedImage as a drawable resource with its name, and passes taps to a
 * PhotoClickListener. create inflates photo_item, and the constructor finds the views, tags the
 * root with the holder and wires the click. bindData stores the image and fills both views.
 */
package viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branevan.entertainment365.R;

import app.model.NamedImage;

public class PhotoHolder extends RecyclerHolder {


    /**
     * Element Views
     */
    private ImageView coverView;
    private TextView titleView;

    private AppCompatActivity activity;
    private NamedImage item;
    private PhotoClickListener listener;


    public PhotoHolder(AppCompatActivity a, View v, PhotoClickListener listener) {
        super(a, v);
        this.activity = a;
        this.listener = listener;
        bindViews(getView());

    }

    private void bindViews(View v) {

        coverView = v.findViewById(R.id.cover);
        titleView = v.findViewById(R.id.title);


        v.setTag(this);
        v.setOnClickListener(this::onClick);

    }

    private static int getLayoutId() {
        return R.layout.photo_item;
    }

    private void onClick(View v) {
        // Passes the last bound image, which is null before the first bind.
        listener.onPhotoClick(item);
    }

    public static PhotoHolder create(AppCompatActivity a, LayoutInflater inflater, PhotoClickListener listener) {
        View v = inflater.inflate(getLayoutId(), null);
        return new PhotoHolder(a, v, listener);
    }

    private void bindItem(NamedImage item) {

        this.item = item;


        // getImageId is used as a drawable resource id, so it must name a resource in the app.
        coverView.setImageResource(item.getImageId());
        titleView.setText(this.item.getName());


        // TextUtils.isEmpty treats null and "" the same way. INVISIBLE keeps the title's space, so
        // the row layout does not shift for items without a name.
        if(TextUtils.isEmpty(item.getName())) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

    }

    public void bindData(Object o) {
        NamedImage item = (NamedImage) o;
         bindItem(item);
    }


    public interface PhotoClickListener {
        void onPhotoClick(NamedImage photo);
    }
}
