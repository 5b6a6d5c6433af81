/*
 * Gson type token for ArrayList<ModelChannel>, used to parse the channel list of the config
 * response.
 */
package app.ui.main.events;

import com.google.gson.reflect.TypeToken;
import com.greendao.orm.model.ModelChannel;

import java.util.ArrayList;

public class ChannelListTypeToken extends TypeToken<ArrayList<ModelChannel>> {
    public ChannelListTypeToken(ConfigResponseHandler callback) {
    }
}
