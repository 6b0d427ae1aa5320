/*
 * Chooses the locale for currency display. It takes a saved preference code, or one derived from
 * the device country, and splits it into language and country. updateCurrencyFormat then caches a
 * NumberFormat for that locale, and the file also holds a table of power-of-1000 unit suffixes.
 */
package app.utils;

import android.text.TextUtils;

import com.branevan.entertainment365.app.ApplicationApp;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.NavigableMap;
import java.util.TreeMap;

public class CurrencyUtils {
    /**
     * Null until updateCurrencyFormat runs. After that it keeps the locale of that call and does
     * not follow later preference changes.
     */
    private static NumberFormat currencyFormat;

    /**
     * Codes are written as language_country. The first entry is empty, and getCurrencyLocale reads
     * it as vi_VN.
     */
    public static final String[] supportedLocales = {
            "",
            "en_US",
            "fr_FR",
            "ja_jp",
            "zh_CN",
    };

    private static String getDefaultLocaleCode() {
        Locale locale = Locale.getDefault();
        final String country = locale.getCountry();
        final String code;
        // VN maps to the empty first code, and any country not listed falls back to en_US.
        if ("VN".equalsIgnoreCase(country)) {
            code = supportedLocales[0];
        } else if ("FR".equalsIgnoreCase(country)) {
            code = supportedLocales[2];
        }  else if ("JP".equalsIgnoreCase(country)) {
            code = supportedLocales[3];
        } else if ("CN".equalsIgnoreCase(country)) {
            code = supportedLocales[4];
        } else {
            code = supportedLocales[1];
        }

        return code;
    }

    public static Locale getCurrencyLocale() {
        PrefsHelper prefs = ApplicationApp.getInstance().getPrefsHelper();
        // The device-derived code is used only when KEY_LOL_CURRENCY has no stored value.
        final String code = prefs.getString("KEY_LOL_CURRENCY", getDefaultLocaleCode());
        String[] codeArr = (TextUtils.isEmpty(code) ? "vi_VN" : code).split("_");
        try {
            // A code with no underscore, e.g. "en", splits into one element. codeArr[1] then
            // throws, and the catch falls through to vi_VN.
            return new Locale(codeArr[0], codeArr[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new Locale("vi", "VN");
    }

    public static void updateCurrencyFormat() {
        Locale locale = getCurrencyLocale();
        currencyFormat = NumberFormat.getCurrencyInstance(locale);
    }

    /**
     * Maps each threshold from 10^3 to 10^18 to a one-letter suffix. TreeMap keeps the keys in
     * ascending order for nearest-key lookups.
     */
    private static final NavigableMap<Long, String> unitSuffixes;

    static {
        unitSuffixes = new TreeMap<>();
        unitSuffixes.put(1000L, "K");
        unitSuffixes.put(1000000L, "M");
        unitSuffixes.put(1000000000L, "G");
        unitSuffixes.put(1000000000000L, "T");
        unitSuffixes.put(1000000000000000L, "P");
        unitSuffixes.put(1000000000000000000L, "E");
    }

}
