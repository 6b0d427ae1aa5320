/*
 * Keeps a launcher icon badge count in preferences under BADGE_COUNT and pushes each new value to
 * ShortcutBadger. Both methods do nothing when the device brand matches the one brand string they
 * check.
 */
package app.utils;

import com.branevan.entertainment365.app.ApplicationApp;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtils {

    public static void clearBadge() {
        String brand = AppUtils.getDeviceBrand();
        // Lowercased first so the match ignores case. On a match, neither the stored count nor the
        // badge changes.
        if (brand.toLowerCase().contains("xiaomi")) {
            return;
        }

        ApplicationApp.getInstance().getPrefsHelper().putInt("BADGE_COUNT", 0);
        ShortcutBadger.applyCount(ApplicationApp.getInstance(), 0);
    }

    public static void incrementBadge() {
        String brand = AppUtils.getDeviceBrand();
        if (brand.toLowerCase().contains("xiaomi")) {
            return;
        }

        PrefsHelper prefs = ApplicationApp.getInstance().getPrefsHelper();
        int count = prefs.getInt("BADGE_COUNT", 0);
        // The pre-increment stores and shows the new value, e.g. a stored 3 becomes 4 in both
        // places.
        prefs.putInt("BADGE_COUNT", ++count);
        ShortcutBadger.applyCount(ApplicationApp.getInstance(), count);
    }
}
