/*
 * Gson type token for ArrayList<String>, used to parse the suggestion list.
 */
package app.ui.main.events;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StringListTypeToken extends TypeToken<ArrayList<String>> {
    public StringListTypeToken(ConfigResponseHandler callback) {
    }
}
