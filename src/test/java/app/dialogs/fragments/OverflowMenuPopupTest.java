/*
 * Opens an OverflowMenuPopup anchored on a WebActivity's web view with two items and checks that
 * it shows one row per item, with the item's title and no icon. It then taps the second row and
 * checks the value reported to the listener and that the popup closes.
 */
package app.dialogs.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import app.model.MenuItemData;

@RunWith(RobolectricTestRunner.class)
public class OverflowMenuPopupTest {

    @Test
    public void showsItemsAndReportsTap() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra(WebActivity.KEY_URL, "http://127.0.0.1/")).setup().get();
        ArrayList<MenuItemData> items = new ArrayList<>();
        for (String title : new String[] {"Share", "Copy"}) {
            MenuItemData item = new MenuItemData();
            // Positions 7 and 8 differ from the row indexes 0 and 1, so the report below shows
            // which of the two numbers the listener gets.
            item.setPosition(items.size() + 7);
            item.setTitle(title);
            items.add(item);
        }
        int[] tapped = new int[1];
        OverflowMenuPopup popup = OverflowMenuPopup.create(activity, activity.findViewById(R.id.webview),
                (position, id) -> tapped[0] = position * 100 + id, items);
        popup.show();
        // Gives the popup time to be laid out; before that its content view could still measure
        // zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().getWidth() > 0);
        assertTrue(popup.getContentView().getHeight() > 0);

        ListView list = popup.getContentView().findViewById(R.id.menu_listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Copy", ((TextView) row.findViewById(R.id.item_context_menu_text)).getText().toString());
        // No icon was set on the item, so the row hides its icon view.
        assertEquals(View.GONE, row.findViewById(R.id.item_context_menu_icon).getVisibility());

        list.performItemClick(row, 1, 1);
        // 108 = 1 × 100 + 8: the listener gets row index 1 and, as its second value, the item's
        // own position 8 rather than the row id passed to performItemClick.
        assertEquals(108, tapped[0]);
        assertFalse(popup.isShowing());
    }
}
