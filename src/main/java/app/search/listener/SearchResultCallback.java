/*
 * Parses a suggestion response and shows it in the suggestion adapter. The response is expected to
 * be a JSON array whose second element is an array of strings. When that element is present, a
 * "Search \"query\"" row goes first, followed by each suggestion. Rows are appended to the list
 * the caller passed in, and that list becomes the adapter's items.
 */
package app.search.listener;

import app.network.StringCallback;
import app.ui.adapter.TextListAdapter;

import com.lorrenix.app.ui.search.SearchActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchResultCallback implements StringCallback {
    public final SearchBarTextListener owner;
    public final String query;
    public final ArrayList results;

    public SearchResultCallback(SearchBarTextListener owner, ArrayList results, String query) {
        this.owner = owner;
        this.results = results;
        this.query = query;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // Example: the response ["cat",["cats","catnip"]] with query "cat" appends "Search
            // \"cat\"", "cats" and "catnip".
            JSONArray array = new JSONArray(response);
            if (array.length() >= 2) {
                JSONArray suggestions = array.getJSONArray(1);
                this.results.add(new StringBuilder("Search \"").append(this.query).append("\"").toString());
                for (int i = 0; i < suggestions.length(); i++) {
                    this.results.add(suggestions.getString(i));
                }
            }
            // The adapter is refreshed even when the array has fewer than two elements, and then
            // shows whatever the list already held.
            TextListAdapter textListAdapter = SearchActivity.getSuggestionAdapter(this.owner.activity);
            textListAdapter.items = this.results;
            textListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // Malformed JSON, or a second element that is not an array, lands here before the
            // adapter is touched, so the old rows stay.
            e.printStackTrace();
        }
    }

    /**
     * Errors are ignored, which leaves the current suggestions unchanged.
     */
    @Override
    public void onError(String error) {
    }
}
