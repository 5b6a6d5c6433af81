/*
 * Adapts a Retrofit call that returns a raw ResponseBody to a StringCallback, handing the whole
 * body to onSuccess as one String. A transport failure reaching onFailure gives onError an empty
 * message.
 */
package app.network;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BodyStringCallback implements Callback<ResponseBody> {
    public final StringCallback listener;

    public BodyStringCallback(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        listener.onError("");
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // For a non-2xx status Retrofit leaves body() null and puts the content in errorBody(), so
        // such replies also end in onError.
        try {
            // If the body is null, or reading it throws IOException, an empty error message is
            // reported.
            if (response.body() != null) {
                String html = response.body().string();
                listener.onSuccess(html);
            } else {
                listener.onError("");
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError("");
        }
    }
}
