/*
 * Reads a serialized push message from an intent extra, logs its type, and then removes the extra,
 * so handling the same intent again logs nothing.
 */
package app.common;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.model.PushMessage;
import app.utils.DebugLog;

/**
 * 推送消息处理.
 */
public class PushIntentHelper {

	private static final String TAG = "PushIntentHelper";

	/**
	 * setNewIntent 时，是否存在消息推送，有推送，记录消息推送的类型.
	 * 
	 * @param activity 当前界面
	 * @param intent 收到的 Intent
	 */
	public static void handlePushIntent(AppCompatActivity activity, Intent intent) {
		try {
			// A missing extra yields null, which logPushType ignores. An extra of another type
			// throws, is swallowed, and leaves the extra in place.
			PushMessage message = (PushMessage) intent.getSerializableExtra("KEY_DATA_PUSH");
			logPushType(activity, message);

			intent.removeExtra("KEY_DATA_PUSH");
		} catch (Exception e) {
		}
	}

	/**
	 * 记录推送消息的类型.
	 */
	public static void logPushType(AppCompatActivity activity, PushMessage message) {
		if (message == null) {
			return;
		}
		DebugLog.logInfo(TAG, "TYPE " + message.getType());

	}

}
