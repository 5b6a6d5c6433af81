package com.media.app.ui.home.feed.voice;

import android.content.Context;

import java.util.Locale;

/**
 * Settings passed to voice recognition: the language is the device's default locale.
 */
public class SpeechPreferences {
    public static SpeechPreferences instance;

    public String language;

    public SpeechPreferences(Context context) {
        this.language = Locale.getDefault().toLanguageTag();
    }
}
