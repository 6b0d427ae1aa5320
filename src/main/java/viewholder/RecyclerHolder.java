/*
 * Base class for RecyclerView rows. It keeps the row view and the context, and takes the image
 * loader and font manager from ApplicationApp, so subclasses can use them without going through
 * the application themselves. The view is set here before any subclass constructor body runs, so
 * subclasses can call getView in their constructors.
 */
package viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.app.ApplicationApp;
import app.common.FontManager;
import app.common.ImageLoader;

public abstract class RecyclerHolder extends RecyclerView.ViewHolder {
    private View view;
    protected Context context;
    protected Resources resources;
    protected ImageLoader imageLoader;
    protected FontManager fontManager;

    public RecyclerHolder(Context c, View v) {
        super(v);
        view = v;
        this.context = c;
        resources = c.getResources();
        // The cast requires the application context to be an ApplicationApp; any other Application
        // throws ClassCastException.
        ApplicationApp appInstance = (ApplicationApp) context.getApplicationContext();
        imageLoader = appInstance.getImageLoader();
        fontManager = appInstance.getFontManager();

    }

    public View getView() {
        return view;
    }
}
