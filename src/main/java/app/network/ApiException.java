/*
 * Carries the details of an API failure: a status code, a user-facing error message and an
 * optional title. It is built either from a server reply or from a wrapped throwable.
 */
package app.network;

import android.text.TextUtils;

public class ApiException extends Exception {
    private String errorTitle = "";
    private String errorMessage = "";
    private int statusCode = 200;

    /**
     * A null or empty error falls back to message, e.g. ("Timeout", 504, "") gives errorMessage
     * "Timeout".
     */
    public ApiException(String message, int statusCode, String error) {
        super(message);
        this.statusCode = statusCode;
        this.errorMessage = error;

        if (TextUtils.isEmpty(error)) {
            this.errorMessage = message;
        }
    }

    public ApiException(Throwable throwable) {
        super(throwable);

        // statusCode keeps its default of 200 here, and a cause with no message gives "Error API:
        // null".
        errorMessage = "Error API: " + throwable.getMessage();
    }

    public void setErrorTitle(String title) {
        errorTitle = title;
    }

    public void setErrorMessage(String error) {
        errorMessage = error;
    }
}
