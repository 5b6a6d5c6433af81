/*
 * Keeps the channels loaded from preferences in ModelChannel's natural order, and replaces them
 * with ModelChannel.OnDummy() when nothing is stored. getTypeOneChannels copies the type 1 entries
 * into a new list and sorts that copy, so the shared field is left untouched.
 */
package app.cache;

import app.media.util.ListUtils;

import com.greendao.orm.model.ModelChannel;

import java.util.ArrayList;
import java.util.Collections;

public class ChannelCache {
    public ArrayList<ModelChannel> channels = new ArrayList<>();
    public String cacheKey = ChannelCache.class.getSimpleName() + "1.0.2";

    public ChannelCache() {
        loadChannels();
    }

    public ArrayList<ModelChannel> getTypeOneChannels() {
        ArrayList<ModelChannel> list = new ArrayList<>();
        for (ModelChannel channel : channels) {
            if (channel.getType() == 1) {
                list.add(channel);
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * The constructor calls this once. Calling it again rereads the stored list and replaces the
     * field.
     */
    public void loadChannels() {
        channels = CacheManager.getPrefs().getObject(cacheKey, ModelChannel.class);
        if (ListUtils.isEmpty(channels)) channels = ModelChannel.OnDummy();
        Collections.sort(channels);
    }

}
