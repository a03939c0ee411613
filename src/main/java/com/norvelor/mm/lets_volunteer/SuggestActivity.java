/*
 * Screen that lists suggested tasks by overriding JsonListActivity's request and show. request
 * sets the title and names the endpoint to load, and show turns the JSON array answer into
 * SuggestList rows shown through a SuggestAdapter.
 */
package com.norvelor.mm.lets_volunteer;

import com.norvelor.mm.lets_volunteer.Adapters.SuggestAdapter;
import com.norvelor.mm.lets_volunteer.Lists.SuggestList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The suggested tasks. */
public class SuggestActivity extends JsonListActivity {
    /**
     * Rows accumulate across calls to show; nothing in this class clears the list.
     */
    List<SuggestList> suggestions = new ArrayList<>();

    @Override
    String request() {
        // Setting the title is a side effect of being asked for the endpoint.
        titleTV.setText(R.string.suggestions);
        return "http://appserver.example/SuggestList.php";
    }

    @Override
    void show(String response) throws JSONException {
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Each element must hold stitle, sdes, uname and vid. A missing key throws
            // JSONException out of show, leaving the adapter unset.
            suggestions.add(new SuggestList(object.getString("stitle"), object.getString("sdes"),
                    object.getString("uname"), object.getString("vid")));
        }
        recyclerView.setAdapter(new SuggestAdapter(this, suggestions));
    }
}
