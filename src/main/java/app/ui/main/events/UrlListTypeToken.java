/*
 * Gson type token for ArrayList<ModelURL>, used to parse the URL list of the config response.
 */
package app.ui.main.events;

import com.google.gson.reflect.TypeToken;
import com.greendao.orm.model.ModelURL;

import java.util.ArrayList;

public class UrlListTypeToken extends TypeToken<ArrayList<ModelURL>> {
    public UrlListTypeToken(ConfigResponseHandler handler) {
    }
}
