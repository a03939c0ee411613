/*
 * Lists the events for one date, passed in the intent's "date" extra, which also becomes the
 * title. The date is posted as received, and addEvents reads the answer array into GroupList rows
 * for DateShowAdapter.
 */
package com.norvelor.mm.lets_volunteer;

import com.norvelor.mm.lets_volunteer.Adapters.DateShowAdapter;
import com.norvelor.mm.lets_volunteer.Lists.GroupList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** The events that start on the day picked in GroupActivity's calendar. */
public class Dateshow extends JsonListActivity {
    List<GroupList> events = new ArrayList<>();

    @Override
    String request() {
        String date = getIntent().getStringExtra("date");
        titleTV.setText(date);
        hashMap.put("date", date);
        return "http://appserver.example/Dateshow.php";
    }

    @Override
    void show(String response) throws JSONException {
        addEvents(new JSONArray(response), events);
        recyclerView.setAdapter(new DateShowAdapter(this, events));
    }
}
