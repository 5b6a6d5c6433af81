/*
 * Holds a list of keyed module items parsed with Gson from a JSON string kept in app preferences.
 * build falls back to an instance whose modules list is null when the stored value is absent,
 * unparsable or parses to null. getModuleItem picks the first item whose key occurs inside a given
 * string, and getCodeString combines an imports entry with that item's module text through
 * Interpolations, decrypting each one first when it is wrapped. update stores the object back
 * through putObject.
 */
package com.greendao.orm.bmodel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import app.cache.CacheManager;
import app.media.util.ListUtils;

import app.text.StringDecoder;
import app.media.util.StringCrypt;
import util.Interpolations;

import java.util.ArrayList;

public class ModelModule {
    public static final String COMMENT_START = StringDecoder.decode(148);
    public static final String COMMENT_END = StringDecoder.decode(149);
    public static final String EMPTY = StringDecoder.decode(150);
    public static final String KK_MODULE = StringDecoder.decode(151);
    @SerializedName("modules")
    public ArrayList<ModelModuleItem> modules;

    /**
     * Any exception, including the NullPointerException thrown for a null parse, returns a new
     * ModelModule whose modules is still null, so callers must cope with a null list.
     */
    public static ModelModule build() {
        try {
            String data = CacheManager.getPrefs().preferences.getString(StringDecoder.decode(146), "");

            Object obj = new Gson().fromJson(data, ModelModule.class);
            if (obj == null)
                throw new NullPointerException();
            return (ModelModule) obj;
        } catch (Exception err) {
            return new ModelModule();
        }
    }

    /**
     * Returns the module text of the first item whose key equals the decoded name, or null;
     * modules must be non-null here since it is iterated without a check.
     */
    private String getImports() {
        for (ModelModuleItem item : this.modules) {
            if (item.key.equals(StringDecoder.decode(145))) {
                return item.module;
            }
        }
        return null;
    }

    public ModelModuleItem getModuleItem(String key) {
        if (ListUtils.isEmpty(this.modules)) {
            return null;
        }
        for (ModelModuleItem item : this.modules) {
            // Matching is by containment, not equality: the first item whose key is a substring of
            // the argument wins, so list order decides between overlapping keys.
            if (key.contains(item.key)) {
                return item;
            }
        }
        return null;
    }

    public String getCodeString(ModelModuleItem item) {
        String imports;
        String module;
        String imports2 = getImports();
        // Wrapped values are unwrapped and decrypted; anything else is used as is.
        if (imports2 == null || !imports2.startsWith(StringDecoder.decode(133)) || !imports2.endsWith(StringDecoder.decode(134))) {
            imports = imports2;
        } else {
            imports = StringCrypt.decrypt(imports2.replace(StringDecoder.decode(135), StringDecoder.decode(136)).replace(StringDecoder.decode(137), StringDecoder.decode(138)));
        }
        // Same unwrap-and-decrypt rule as for imports, applied to the item's own module text; a
        // null module passes through unchanged.
        if (item.module == null || !item.module.startsWith(StringDecoder.decode(139)) || !item.module.endsWith(StringDecoder.decode(140))) {
            module = item.module;
        } else {
            module = StringCrypt.decrypt(item.module.replace(StringDecoder.decode(141), StringDecoder.decode(142)).replace(StringDecoder.decode(143), StringDecoder.decode(144)));
        }
        return Interpolations.interpolate(imports, module);
    }

    public ArrayList<ModelModuleItem> getModules() {
        return this.modules;
    }

    public void update() {
        CacheManager.getPrefs().putObject(StringDecoder.decode(147), this);
    }
}
