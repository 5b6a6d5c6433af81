package app.audio.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Event hub of the audio engine: track() hands an event and its arguments to every observer, on
 * the calling thread. The media notification service observes it.
 */
public class Analytics {

    /** A media started playing; argument: its MediaMetaData. */
    public static final int EVENT_PLAY = 1;
    /** The play state changed; argument: the media id. */
    public static final int EVENT_PAUSE = 2;
    /** The intent a tap on the notification sends; argument: the PendingIntent. */
    public static final int EVENT_NOTIFICATION = 3;

    public interface Observer {
        void onEvent(int event, Object... args);
    }

    public static final Analytics instance = new Analytics();

    public final List<Observer> observers = new ArrayList<>();

    public static Analytics getInstance() {
        return instance;
    }

    public void addObserver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void track(int event, Object... args) {
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onEvent(event, args);
        }
    }
}
