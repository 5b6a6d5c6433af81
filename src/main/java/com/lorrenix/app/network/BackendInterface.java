/*
 * Declares Retrofit GET endpoints. Each method returns a Call that runs only when the caller
 * executes or enqueues it. The body is converted to the declared model type, or left as a raw
 * ResponseBody for the callUrl pair. Paths without a leading scheme resolve against the base URL
 * of the Retrofit instance that creates this interface.
 */
package com.lorrenix.app.network;

import com.greendao.orm.model.ModelChannel;
import com.greendao.orm.response.RespData;
import com.greendao.orm.response.RespUser;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BackendInterface {

    @GET
    Call<ResponseBody> callUrl(@Url String url);

    /**
     * Each map entry becomes a request header for this call only.
     */
    @GET
    Call<ResponseBody> callUrl(@HeaderMap Map<String, String> headerMap, @Url String url);

    @GET("api/getChannels")
    Call<ArrayList<ModelChannel>> getChannels();

    /**
     * Retrofit leaves out any query parameter whose String argument is null, so callers can drop a
     * filter such as channel or country by passing null.
     */
    @GET("videos")
    Call<RespData> getData(@Query("fields") String fields,
                           @Query("page") int page,
                           @Query("limit") int limit,
                           @Query("country") String country,
                           @Query("channel") String channel,
                           @Query("flags") String flags,
                           @Query("sort") String sort);

    /**
     * Takes the same query parameters as getData except channel, so results are not limited to one
     * channel.
     */
    @GET("videos")
    Call<RespData> getTrending(@Query("fields") String fields,
                               @Query("page") int page,
                               @Query("limit") int limit,
                               @Query("country") String country,
                               @Query("flags") String flags,
                               @Query("sort") String sort);

    @GET("users")
    Call<RespUser> getUser(@Query("fields") String fields,
                           @Query("sort") String sort,
                           @Query("page") int page,
                           @Query("limit") int limit);

    /**
     * Retrofit substitutes user_id into the path and URL-encodes it.
     */
    @GET("user/{user_id}/videos")
    Call<RespData> getUserData(@Path("user_id") String user_id,
                               @Query("fields") String fields,
                               @Query("page") int page,
                               @Query("limit") int limit);
}
