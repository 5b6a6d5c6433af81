/*
 * Requests video lists from the API at BASE_URL and raw page text from any URL. loadVideos calls
 * getTrending when search is exactly "trending" and getData otherwise; both pass the same field
 * list, the page number and a page size read from CacheManager's stored config. Results reach the
 * DataCallback through RetrofitCallback. loadUrl goes through the shared backend instead and hands
 * the body text to a StringCallback.
 */
package app.network;

import android.text.TextUtils;

import app.cache.CacheManager;

import com.greendao.orm.response.RespData;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DailymotionApi extends BaseApi {

    public static String BASE_URL = "https://api.dailymotion.com/";

    public static void loadVideos(int page, String query, String search, String userId, DataCallback listener) {
        // TextUtils.equals returns true for two nulls and false for one, so a null search takes
        // the getData branch.
        if (TextUtils.equals("trending", search)) {
            String fields = "id,thumbnail_url,thumbnail_480_url,title,updated_time,duration,likes_total,media_type,url,views_total,mode";
            String ssl_assets = "no_live";
            String sort = "visited-today";
            int limit = CacheManager.getDbConfig().getLoadLimit();
            Call<RespData> call = ApiClient.createBackend(BASE_URL).getTrending(fields, page, limit, query, ssl_assets, sort);
            call.enqueue(new RetrofitCallback<>(listener));
        } else {
            String fields = "id,thumbnail_url,thumbnail_480_url,title,updated_time,duration,likes_total,media_type,url,views_total,mode";
            String ssl_assets = "no_live";
            int limit = CacheManager.getDbConfig().getLoadLimit();
            Call<RespData> call = ApiClient.createBackend(BASE_URL).getData(fields, page, limit, query, search, ssl_assets, userId);
            call.enqueue(new RetrofitCallback<>(listener));
        }
    }

    public static void loadUrl(String url, StringCallback listener) {
        Call<ResponseBody> call = ApiClient.getBackend().callUrl(url);
        call.enqueue(new BodyStringCallback(listener));
    }
}
