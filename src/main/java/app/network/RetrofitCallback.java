/*
 * Bridges Retrofit's Callback to an ApiListener: a 2xx reply passes its parsed body to onSuccess,
 * while any other status or a network failure reaches onError with a message string.
 */
package app.network;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public final class RetrofitCallback<T> implements Callback<T> {
    public final ApiListener<T> listener;

    public RetrofitCallback(ApiListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        listener.onError("Network connection error");
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // For a 2xx reply with no content, such as 204, Retrofit gives a null body, and the
            // listener receives that null.
            listener.onSuccess(response.body());
        } else {
            // The error body is parsed with the shared Retrofit's Gson converter into
            // ErrorResponse; if the conversion throws IOException, or the JSON lacks the key that
            // fills field a, the message falls back to "Unknown issue".
            Converter<ResponseBody, ErrorResponse> conv = ApiClient.getRetrofit().responseBodyConverter(ErrorResponse.class, new Annotation[0]);
            ErrorResponse error;
            try {
                error = conv.convert(response.errorBody());
            } catch (IOException e) {
                error = new ErrorResponse();
            }
            if (error.a == null)
                error.a = "Unknown issue";
            listener.onError(error.a);
        }
    }
}
