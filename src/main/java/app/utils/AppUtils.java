/*
 * Small static helpers: reading an asset as text, opening a link in the app's own WebActivity,
 * sending the user to the app's store page, and giving the device maker's name.
 */
package app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.branevan.entertainment365.activities.WebActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppUtils {

    /**
     * The asset's text, or null when it cannot be read.
     */
    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks, and the output stream grows as needed, so the buffer does not
            // limit the asset's size.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded as UTF-8 only after the whole asset is read, so a multi-byte
            // character split across two chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void openLink(Context context, String link) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.KEY_URL, link);
        // NEW_TASK lets callers pass a Context that is not an activity, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The store app's page of this package, or the store's web page without a store app.
    public static void openUpdatePage(Context context) {
        String id = context.getPackageName();
        // The store-scheme intent throws ActivityNotFoundException when no installed app handles
        // it. Both intents carry NEW_TASK for the same reason as in openLink.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static String getDeviceBrand() {
        // The maker's name as the device reports it, with whatever casing the device uses.
        return Build.MANUFACTURER;
    }
}
