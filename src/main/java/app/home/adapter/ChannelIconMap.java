/*
 * A fixed table from channel id strings to channel icon drawables, filled in the constructor and
 * read by ChannelAdapter at bind time. Keys match exactly, case included.
 */
package app.home.adapter;

import com.lorrenix.app.R;

import java.util.HashMap;

public class ChannelIconMap extends HashMap<String, Integer> {
    public final ChannelAdapter owner;

    public ChannelIconMap(ChannelAdapter owner) {
        this.owner = owner;

        // Key names and drawable names do not always match. For example, "fun" maps to the comedy
        // icon, "shortfilms" to the movies icon and "school" to the education icon. Lookups must
        // therefore use the channel id, not the icon's name.
        put("animals", R.drawable.ic_channel_animals);
        put("auto", R.drawable.ic_channel_cars);
        put("people", R.drawable.ic_channel_people);
        put("fun", R.drawable.ic_channel_comedy);
        put("creation", R.drawable.ic_channel_creative);
        put("school", R.drawable.ic_channel_education);
        put("videogames", R.drawable.ic_channel_gaming);
        put("kids", R.drawable.ic_channel_kids);
        put("lifestyle", R.drawable.ic_channel_lifestyle);
        put("shortfilms", R.drawable.ic_channel_movies);
        put("music", R.drawable.ic_channel_music);
        put("news", R.drawable.ic_channel_news);
        put("sport", R.drawable.ic_channel_sports);
        put("tech", R.drawable.ic_channel_tech);
        put("travel", R.drawable.ic_channel_travel);
        put("tv", R.drawable.ic_channel_tv);
        put("webcam", R.drawable.ic_channel_webcam);
    }
}
