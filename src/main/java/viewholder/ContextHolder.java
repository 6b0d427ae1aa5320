/*
 * Base class for holders of views that are not RecyclerView rows. It gives them the context, the
 * resources, and the app-wide image loader and font manager. The view starts out null and must be
 * set through setView before getView returns anything.
 */
package viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.branevan.entertainment365.app.ApplicationApp;
import app.common.FontManager;
import app.common.ImageLoader;

public abstract class ContextHolder {
    private View view;
    protected Context context;
    protected Resources resources;
    protected ImageLoader imageLoader;
    protected FontManager fontManager;

    public ContextHolder(Context context) {
        this.context = context;
        resources = context.getResources();
        // The cast requires the application context to be an ApplicationApp; any other Application
        // throws ClassCastException.
        ApplicationApp appInstance = (ApplicationApp) context.getApplicationContext();
        imageLoader = appInstance.getImageLoader();
        fontManager = appInstance.getFontManager();
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
