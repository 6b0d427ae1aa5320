/*
 * Base for API responses, holding the error object that Gson reads from the JSON key error. The
 * field stays null when that key is absent.
 */
package app.response;

import app.model.ErrorMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse  implements Serializable {
    @SerializedName("error")
    private ErrorMessage error;

    public ErrorMessage getError() {
        return error;
    }
}
