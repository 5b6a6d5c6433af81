/*
 * Applies the same logic as BodyStringCallback: a ResponseBody reply is read into one String for
 * StringCallback.onSuccess, and a failure or an empty reply gives onError an empty message.
 */
package app.network;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BodyStringCallbackAlt implements Callback<ResponseBody> {
    public final StringCallback listener;

    public BodyStringCallbackAlt(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        listener.onError("");
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A null body or an IOException on reading reports an empty message.
            if (response.body() != null) {
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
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
