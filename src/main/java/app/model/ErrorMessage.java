/*
 * Carries an error message and code that Gson reads from the JSON keys message and code. toString
 * puts both into one readable string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorMessage implements Serializable {
    @SerializedName("message")
    protected String message;
    @SerializedName("code")
    protected String code;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorMessage{[message = " + message + ", code=" + code + "}";
    }
}
