/*
 * Base class for dialog fragments. On attach it takes the shared helpers from the application
 * object, and onCreateView inflates whatever layout a subclass names in layoutResId. The host must
 * be a BaseActivity whose application is an ApplicationApp, or the casts in onAttach throw.
 */
package app.dialogs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.branevan.entertainment365.activities.BaseActivity;
import com.branevan.entertainment365.app.ApplicationApp;

import app.common.FontManager;
import app.common.ImageLoader;
import app.utils.PrefsHelper;

public class BaseDialogFragment extends DialogFragment {
	protected final String tag = getClass().getSimpleName();
	protected BaseActivity activity;
	protected PrefsHelper settings;
	protected ImageLoader imageLoader;
	protected FontManager fontManager;
	protected Handler handler;

	/**
	 * Subclasses override this to choose the layout that onCreateView inflates.
	 */
	protected int layoutResId() {
		return 0;
	}

	/**
	 * Nothing here calls setupStyle. A subclass that wants this no-title Holo Light style must
	 * call it before the dialog is created.
	 */
	protected void setupStyle() {
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		this.activity = (BaseActivity) getActivity();
		ApplicationApp app = (ApplicationApp) activity.getApplication();
		settings = app.getPrefsHelper();
		imageLoader = app.getImageLoader();
		fontManager = app.getFontManager();
		// The no-argument Handler binds to the thread that runs onAttach, which is the main
		// thread, so posted tasks run on the UI thread.
		handler = new Handler();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(layoutResId(), null);
	}


}
