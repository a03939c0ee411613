/*
 * Lists the accepted volunteers of one event so the company can rate them. It posts the intent's
 * "vid" to the join-approval endpoint, reads the rows with JoinShow.addJoins because they carry
 * the same five keys, and hands them to RateAdapter.
 */
package com.norvelor.mm.lets_volunteer;

import com.norvelor.mm.lets_volunteer.Adapters.RateAdapter;
import com.norvelor.mm.lets_volunteer.Lists.JoinShowList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** The volunteers accepted on an ended event, for the company to rate. */
public class RateUserActivity extends JsonListActivity {
    List<JoinShowList> volunteers = new ArrayList<>();

    @Override
    String request() {
        titleTV.setText(R.string.membersrate);
        hashMap.put("vid", String.valueOf(getIntent().getStringExtra("vid")));
        return "http://appserver.example/JoinApproveShow.php";
    }

    @Override
    void show(String response) throws JSONException {
        JoinShow.addJoins(new JSONArray(response), volunteers);
        recyclerView.setAdapter(new RateAdapter(this, volunteers));
    }
}
