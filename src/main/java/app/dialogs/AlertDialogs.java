/*
 * Builds AppCompat alert dialogs with a title, a message and one or two buttons; showAlert is the
 * two-button form of createAlert. Callers get the Dialog unshown and must call show on it
 * themselves.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.branevan.entertainment365.R;

public class AlertDialogs {
	public static Dialog showAlert(Context context, String title, String message, DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel, String okLabel, String cancelLabel) {
		return createAlert(context, title, message, onOk, onCancel, false, okLabel, cancelLabel);
	}

	public static Dialog createAlert(Context context, String title, String message, DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel, boolean hideNo, String okLabel, String cancelLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// A null or empty title or message becomes the empty string, so the builder always gets
		// both.
		if(!TextUtils.isEmpty(title))
			builder.setTitle(title);
		else
			builder.setTitle("");
		
		if(!TextUtils.isEmpty(message))
			builder.setMessage(message);
		else
			builder.setMessage("");

		String yes = context.getString(R.string.btn_ok);
		// An empty or null label falls back to the string resource; for example, okLabel null
		// gives the btn_ok text.
		builder.setPositiveButton(TextUtils.isEmpty(okLabel) ? yes : okLabel, onOk);

		// With hideNo true there is no negative button, so onCancel and cancelLabel go unused.
		if(!hideNo) {
			String no = context.getString(R.string.btn_cancel);
			builder.setNegativeButton(TextUtils.isEmpty(cancelLabel) ? no : cancelLabel, onCancel);
		}

		return builder.create();
	}
}
