/*
 * Pop-up overflow menu. create inflates the popup layout and stores the context, anchor, items and
 * listener. show then fills the list and places the popup at the top right of the screen, level
 * with the anchor. Tapping a row closes the popup before it reports the choice to the listener.
 * show must follow create, because the fields it reads are set only there.
 */
package app.dialogs.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branevan.entertainment365.R;

import app.adapters.MenuAdapter;
import app.listeners.OverflowMenuListener;
import app.model.MenuItemData;

import java.util.ArrayList;

public class OverflowMenuPopup extends PopupWindow {

	private MenuAdapter adapter = null;
	private OverflowMenuListener itemListener;
	private Context context;
	private View anchorView;
	private Drawable background;
	private ArrayList<MenuItemData> items;
	private View contentView;
	private ListView listView;

	/**
	 * Works on the content view the constructor already set, not on the inflater argument. Each
	 * call to show builds a fresh adapter for the menu list.
	 */
	private View createMenuView(LayoutInflater inflater) {
		View rootView = getContentView();

		adapter = new MenuAdapter(context);

		adapter.setItems(items);
		listView = rootView.findViewById(R.id.menu_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// The listener gets both the row index and the item's own stored position, and the
				// two need not be equal.
				MenuItemData item = (MenuItemData) parent.getItemAtPosition(position);
				if(itemListener != null){
					itemListener.onMenuItemClick(position, item.getPosition());
				}
			}
		});

		return rootView;
	}

	public OverflowMenuPopup(View contentView) {
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static OverflowMenuPopup create(Context context, View anchorView, OverflowMenuListener listener, ArrayList<MenuItemData> items) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_overflow_menu, null);
		OverflowMenuPopup overflowMenuPopup = new OverflowMenuPopup(contentView);
		overflowMenuPopup.context = context;
		overflowMenuPopup.anchorView = anchorView;
		overflowMenuPopup.items = items;
		overflowMenuPopup.itemListener = listener;
		return overflowMenuPopup;
	}

	@Override
	public void dismiss() {
		background = null;
		super.dismiss();

	}

	public void show(){
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = createMenuView(inflater);
		setContentView(contentView);
		setAnimationStyle(R.style.AnimationOverFlow);
		// The screen location is read inside the delayed task. It is therefore the anchor's
		// position 100 ms after show, not at the moment of the call.
		anchorView.postDelayed(new Runnable() {
			@Override
			public void run() {

				int[] location = new int[2];
				anchorView.getLocationOnScreen(location);

				// With x at 0 and RIGHT gravity, the popup sits against the right edge; y is the
				// anchor's top on the screen.
				showAtLocation(anchorView,
					Gravity.TOP | Gravity.RIGHT, 0, location[1]);
			}
		}, 100);


	}
}
