/*
 * Names ApiListener for replies parsed into RespUser.
 */
package app.network;

import com.greendao.orm.response.RespUser;

public interface UserCallback extends ApiListener<RespUser> {

}
