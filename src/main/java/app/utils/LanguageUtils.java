/*
 * Resolves the app's UI language. A code saved under KEY_LANG, or one derived from the device
 * locale, becomes a Locale that has only a language.
 */
package app.utils;

import com.branevan.entertainment365.app.ApplicationApp;

import java.util.Locale;

public class LanguageUtils {
    public static final String[] supportedLanguages = {
            "vi", // Tiếng Việt
            "en", // Tiếng Anh
            "fr", // Tiếng Pháp
    };

    /**
     * Only vi and fr are kept; any other language, e.g. de, maps to en.
     */
    private static String getLanguageCode(Locale locale) {
        final String language = locale.getLanguage();
        final String code;
        if (language.equalsIgnoreCase("vi")) {
            code = supportedLanguages[0];
        } else if (language.equalsIgnoreCase("fr")) {
            code = supportedLanguages[2];
        } else {
            code = supportedLanguages[1];
        }

        return code;
    }

    public static Locale getLocale() {
        PrefsHelper prefs = ApplicationApp.getInstance().getPrefsHelper();
        Locale locale = Locale.getDefault();
        // A stored value is used as saved and is not checked against supportedLanguages.
        String lang = prefs.getString("KEY_LANG", getLanguageCode(locale));

        // No country is set, e.g. a device in fr_CA with no stored value gets Locale("fr").
        return new Locale(lang.toLowerCase(locale));
    }
}
