/*
 * Wraps a Retrofit Call with two callbacks. Success gets the parsed body. Error gets an
 * ApiException built either from an HTTP error status or from a transport failure. Every result is
 * posted through one Handler per helper.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a Retrofit call off the main thread and hands the body, or an ApiException, back on the
 * main thread.
 */
public class RequestHelper<T> {
    /**
     * Bound to the main looper, so listeners can touch views on whatever thread Retrofit calls
     * back.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface SuccessListener<T> {
        void onSuccess(T response);
    }

    public interface ErrorListener {
        void onError(ApiException exception);
    }

    public void execute(Call<T> call, SuccessListener<T> onSuccess, ErrorListener onError) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Success means a 2xx status, and the body handed on may still be null, e.g. for
                // an empty response.
                if (response.isSuccessful()) {
                    handler.post(() -> onSuccess.onSuccess(response.body()));
                } else {
                    // A non-2xx answer carries the status message and its code, e.g. 404, with no
                    // cause.
                    ApiException exception = new ApiException(response.message(), response.code(), null);
                    handler.post(() -> onError.onError(exception));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable throwable) {
                // A network or conversion failure arrives here, and the throwable is wrapped in
                // the exception.
                handler.post(() -> onError.onError(new ApiException(throwable)));
            }
        });
    }
}
