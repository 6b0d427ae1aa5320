/*
 * Creates a PrefsHelper over the application instance for the store named CACHE_NAME and holds it
 * privately.
 */
package app.common;

import com.branevan.entertainment365.app.ApplicationApp;

import app.utils.PrefsHelper;

public class CacheHolder {

    private String cacheName = "CACHE_NAME";
    private PrefsHelper cache;

    public CacheHolder() {
        cache = new PrefsHelper(ApplicationApp.getInstance(), cacheName);
    }

}
