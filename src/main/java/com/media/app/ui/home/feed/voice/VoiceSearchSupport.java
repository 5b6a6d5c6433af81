package com.media.app.ui.home.feed.voice;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Tells whether speech recognition can be started on this device.
 */
public class VoiceSearchSupport {

    /**
     * True when some activity handles RecognizerIntent.ACTION_RECOGNIZE_SPEECH.
     */
    public static boolean isAvailable(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
