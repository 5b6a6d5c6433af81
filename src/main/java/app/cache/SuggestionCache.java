/*
 * Loads the saved suggestion phrases from preferences. When none are stored, it fills the list
 * with six built-in phrases. Those defaults are held in memory only, because nothing in this class
 * writes them back.
 */
package app.cache;

import app.media.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SuggestionCache {
    public ArrayList<String> suggestions = new ArrayList<>();

    public String cacheKey = SuggestionCache.class.getSimpleName() + "1.0.2";

    public SuggestionCache() {
        suggestions = CacheManager.getPrefs().getStringList(cacheKey);
        if (ListUtils.isEmpty(suggestions)) {
            String[] defaultNames = new String[]{
                    "Top movies",
                    "Hot movies",
                    "Hot Songs",
                    "Bollywood movies",
                    "Hollywood movies",
                    "American song"};
            suggestions.addAll(Arrays.asList(defaultNames));
        }
    }

}
