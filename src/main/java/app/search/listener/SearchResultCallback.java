package app.search.listener;

import app.network.StringCallback;
import app.ui.adapter.TextListAdapter;

import com.lorrenix.app.ui.search.SearchActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fills the suggestion list from a JSON response, building on the list passed in.
 */
public class SearchResultCallback implements StringCallback {
    public final SearchBarTextListener owner;
    public final String query;
    public final ArrayList results;

    public SearchResultCallback(SearchBarTextListener searchBarTextListener, ArrayList arrayList, String str) {
        this.owner = searchBarTextListener;
        this.results = arrayList;
        this.query = str;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray jSONArray = new JSONArray(response);
            // The second element of the array holds the suggestions. A shorter array adds nothing,
            // but the adapter is still handed the results.
            if (jSONArray.length() >= 2) {
                JSONArray jSONArray2 = jSONArray.getJSONArray(1);
                // The header always lands at index 0, which SearchSuggestionClickListener treats
                // as "run the typed text".
                this.results.add(new StringBuilder("Search \"").append(this.query).append("\"").toString());
                for (int i = 0; i < jSONArray2.length(); i++) {
                    this.results.add(jSONArray2.getString(i));
                }
            }
            TextListAdapter textListAdapter = SearchActivity.getSuggestionAdapter(this.owner.activity);
            textListAdapter.items = this.results;
            textListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String str) {
    }
}
