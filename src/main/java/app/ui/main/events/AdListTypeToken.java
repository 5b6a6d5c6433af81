/*
 * Subclassing TypeToken keeps the generic ArrayList<ModelAd> type at runtime so Gson can build the
 * right list.
 */
package app.ui.main.events;

import com.google.gson.reflect.TypeToken;
import com.greendao.orm.model.ModelAd;

import java.util.ArrayList;

public class AdListTypeToken extends TypeToken<ArrayList<ModelAd>> {
    public AdListTypeToken(AdConfigHandler handler) {
    }
}
