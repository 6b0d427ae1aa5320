/*
 * Full-screen dialog that asks the user to grant a permission. onCreateView inflates the layout
 * and keeps the OK button and the message text. onActivityCreated, which runs later, sets the
 * message for newer Android versions and wires the button. Pressing OK calls the OnConfirmListener
 * and then dismisses the dialog.
 */
package app.dialogs.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.branevan.entertainment365.R;

public class PermissionDialogFragment extends DialogFragment {
	protected int layoutResId() {
		return R.layout.dialog_require_permisson;
	}

	private View okButton;
	private TextView messageView;
	private OnConfirmListener listener;

	public static interface OnConfirmListener {
		public void onConfirm();
	}

	/**
	 * The listener must be non-null, because onOkClicked calls it without a check. A fragment the
	 * system rebuilds takes its host activity as the listener instead (see onAttach).
	 */
	public static PermissionDialogFragment newInstance(OnConfirmListener listener) {
		PermissionDialogFragment dialogFragment  = new PermissionDialogFragment();
		dialogFragment.listener = listener;
		return dialogFragment;
	}

	private void onOkClicked(View view) {
		listener.onConfirm();
		dismiss();
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Above API 28, the layout's default message is replaced by the Android 10 text; older
		// versions keep the layout's text.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			messageView.setText(R.string.mess_permisson_adnroid10);
		}
		okButton.setOnClickListener(v -> onOkClicked(v));
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A listener given to newInstance takes precedence; the host activity is used only when
		// none was set.
		if (listener == null && context instanceof OnConfirmListener) {
			listener = (OnConfirmListener) context;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The style has to be set here in onCreate, before onCreateDialog builds the dialog that
		// uses it.
		this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullscreen);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View rootView = inflater.inflate(layoutResId(), null);
		okButton = rootView.findViewById(R.id.btn_ok);
		messageView = rootView.findViewById(R.id.lbl_dialog_text);
		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		Dialog dialog = super.onCreateDialog(bundle);

		// Makes the window fill the screen in both directions, to match the full-screen style.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

}
