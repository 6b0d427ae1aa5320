/*
 * Base class for the app's fragments. On attach it keeps the host as a BaseActivity and takes the
 * shared helpers from the application object, and onCreateView inflates the layout a subclass
 * names in layoutResId. onAttach runs before onCreateView, so subclasses can use these protected
 * fields from onCreateView onward.
 */
package app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.branevan.entertainment365.activities.BaseActivity;
import com.branevan.entertainment365.app.ApplicationApp;

import app.common.FontManager;
import app.common.ImageLoader;
import app.utils.PrefsHelper;

public class BaseFragment extends Fragment {
	protected final String tag = getClass().getCanonicalName();
	protected int layoutResId() {
		return 0;
	}

	protected BaseActivity activity;
	protected PrefsHelper settings;
	protected ImageLoader imageLoader;
	protected FontManager fontManager;
	protected Handler handler;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// These casts fail unless the host is a BaseActivity and its application is an
		// ApplicationApp.
		this.activity = (BaseActivity) activity;
		ApplicationApp app = (ApplicationApp) this.activity.getApplication();
		settings = app.getPrefsHelper();
		imageLoader = app.getImageLoader();
		fontManager = app.getFontManager();
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Inflating with a null parent drops the root's layout params and leaves the view
		// unattached here.
		return inflater.inflate(layoutResId(), null);
	}
}
