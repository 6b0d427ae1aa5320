/*
 * Holds one context menu row. inflateView builds the row view and keeps its title and icon views,
 * and bindData then fills them from a MenuItemData. inflateView must run before bindData, because
 * both view fields are null until then.
 */
package viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevan.entertainment365.R;
import app.model.MenuItemData;

public class ContextMenuHolder extends ContextHolder {


    private ImageView iconView;
    private TextView titleView;


    public ContextMenuHolder(Context c) {
        super(c);
    }


    private void bindItem(MenuItemData item) {

        titleView.setText(item.getTitle());

        // Setting the icon to GONE when there is none lets the title take its space, and stops a
        // reused row from showing an earlier item's icon.
        if(item.getIcon() != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(item.getIcon());
        } else {
            iconView.setVisibility(View.GONE);
        }

    }

    /**
     * A new view is inflated on every call, and position and convertView are not used. Passing
     * parent with false applies the parent's layout params without attaching the view.
     */
    public void inflateView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.holder_context_menu, parent, false);

        titleView = v.findViewById(R.id.item_context_menu_text);
        iconView = v.findViewById(R.id.item_context_menu_icon);
        v.setTag(this);

        setView(v);
    }

    public void bindData(Object o) {
        MenuItemData item = (MenuItemData) o;
        bindItem(item);
    }
}
