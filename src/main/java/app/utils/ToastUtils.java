/*
 * Shows toasts built from the app's own toast_layout. Each method inflates the layout, puts a
 * string resource or plain text into its R.id.text view, and shows it centered, 250 pixels down.
 * The first two use Toast.LENGTH_LONG, and the third takes the duration from the caller.
 */
package app.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.entertainment365.R;

public class ToastUtils {
    /**
     * toast_layout must contain a view with id R.id.text, otherwise findViewById
     * returns null and setText throws.
     */
    public static void showToastResId(Context context, int resId) {
        LayoutInflater inflater = (LayoutInflater)  context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // With a null parent, layout attributes on the root element of toast_layout are not
        // applied.
        View layout = inflater.inflate( R.layout.toast_layout,null);

        TextView text = layout.findViewById( R.id.text);
        // resId must name a string resource, since setText(int) looks it up and throws if it is
        // missing.
        text.setText(resId);

        // A Toast made with the constructor, not makeText, has no view until setView is called,
        // and show throws without one.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 250);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToastText(Context context, String text) {
        // Same steps as showToastResId, but with literal text, so no resource lookup happens.
        LayoutInflater inflater = (LayoutInflater)  context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View layout = inflater.inflate( R.layout.toast_layout,null);

        TextView textView = layout.findViewById( R.id.text);
        textView.setText(text);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 250);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToastWithDuration(Context context, String text, int delay) {
        LayoutInflater inflater = (LayoutInflater)  context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View layout = inflater.inflate( R.layout.toast_layout,null);

        TextView textView = layout.findViewById( R.id.text);
        textView.setText(text);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 250);
        // delay goes straight to Toast.setDuration, which takes Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(delay);
        toast.show();
    }
}
