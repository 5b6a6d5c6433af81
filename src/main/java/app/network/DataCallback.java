/*
 * Names ApiListener for replies parsed into RespData, as used by DailymotionApi.loadVideos.
 */
package app.network;

import com.greendao.orm.response.RespData;

public interface DataCallback extends ApiListener<RespData> {

}
