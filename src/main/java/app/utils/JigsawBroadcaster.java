/*
 * Puts an int under KEY_DATA into an Intent with action GAME_CARE_JIGSAW and hands it to the
 * application object's broadcastIntent. A receiver reads the value back with getIntExtra using the
 * same key.
 */
package app.utils;

import android.content.Intent;

import com.branevan.entertainment365.app.ApplicationApp;

public class JigsawBroadcaster {

  public static void broadcastJigsawData(int data) {
    Intent intent = new Intent();
    intent.setAction("GAME_CARE_JIGSAW");
    intent.putExtra("KEY_DATA", data);
    ApplicationApp.getInstance().broadcastIntent(intent);
  }
}
