/*
 * Lists the join requests on one event for its company to answer. The event id from the intent's
 * "vid" extra is kept in a field because both the request and the back handler need it. show()
 * converts the answer with addJoins into JoinShowList rows for JoinShowAdapter.
 */
package com.norvelor.mm.lets_volunteer;

import android.content.Intent;

import com.norvelor.mm.lets_volunteer.Adapters.JoinShowAdapter;
import com.norvelor.mm.lets_volunteer.Lists.JoinShowList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An event's waiting join requests, which the company accepts or refuses. */
public class JoinShow extends JsonListActivity {
    List<JoinShowList> requests = new ArrayList<>();
    String vid;

    @Override
    String request() {
        vid = getIntent().getStringExtra("vid");
        titleTV.setText(R.string.joinrequests);
        hashMap.put("vid", vid);
        return "http://appserver.example/JoinShow.php";
    }

    @Override
    void show(String response) throws JSONException {
        addJoins(new JSONArray(response), requests);
        recyclerView.setAdapter(new JoinShowAdapter(this, requests));
    }

    /** Reads join rows as JoinApprove does. */
    static void addJoins(JSONArray array, List<JoinShowList> joins) throws JSONException {
        // Shared with RateUserActivity. Each row needs all five keys, or getString throws and only
        // the rows read so far stay in the list.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            joins.add(new JoinShowList(object.getString("uname"), object.getString("uphoto"),
                    object.getString("uid"), object.getString("vid"), object.getString("vrstatus")));
        }
    }

    @Override
    public void onBackPressed() {
        // Ceventpage finished itself when it opened this screen, as it does for JoinApprove
        super.onBackPressed();
        // super.onBackPressed has already finished this screen, but the code after it still runs
        // and opens a fresh Ceventpage for the saved vid.
        Intent intent = new Intent(this, Ceventpage.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }
}
