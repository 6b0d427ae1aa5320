/*
 * Offers four static logging calls, one per level; their bodies are empty, so tag and message are
 * dropped.
 */
package app.utils;

// Logging calls are intentionally no-ops
public class DebugLog {

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
