/*
 * Gson type token for a single ModelModule, used when parsing the module config.
 */
package app.ui.main.events;

import com.google.gson.reflect.TypeToken;
import com.greendao.orm.bmodel.ModelModule;

public class ModuleTypeToken extends TypeToken<ModelModule> {
    public ModuleTypeToken(ConfigResponseHandler callback) {
    }
}
