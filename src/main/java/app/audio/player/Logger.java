package app.audio.player;

import android.util.Log;

/**
 * Logging of the audio engine: the messages are joined and written under the tag at the level
 * given (Log.DEBUG unless said otherwise).
 */
public class Logger {

    public static String tagFor(Class<?> cls) {
        String tag = cls.getSimpleName();
        // Log tags may be at most 23 characters long
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static void log(String tag, Object... messages) {
        log(tag, Log.DEBUG, null, messages);
    }

    public static void log(String tag, Throwable t, Object... messages) {
        log(tag, Log.ERROR, t, messages);
    }

    public static void log(String tag, int level, Throwable t, Object[] messages) {
        StringBuilder builder = new StringBuilder();
        if (messages != null) {
            for (Object message : messages) {
                builder.append(message);
            }
        }
        if (t != null) {
            builder.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(level, tag, builder.toString());
    }
}
