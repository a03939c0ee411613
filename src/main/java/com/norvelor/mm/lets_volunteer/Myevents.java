/*
 * Lists the events the signed-in user joined. request() posts the user id from the Vlets
 * application, and show() reads the answer through addEvents into GroupList rows for
 * GroupLIstAdapter, the same row type the date and company screens use.
 */
package com.norvelor.mm.lets_volunteer;

import com.norvelor.mm.lets_volunteer.Adapters.GroupLIstAdapter;
import com.norvelor.mm.lets_volunteer.Lists.GroupList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** The events the signed-in volunteer joined. */
public class Myevents extends JsonListActivity {
    List<GroupList> events = new ArrayList<>();

    @Override
    String request() {
        titleTV.setText(R.string.myevents);
        hashMap.put("uid", String.valueOf(((Vlets) getApplication()).getUserid()));
        return "http://appserver.example/Myevents.php";
    }

    @Override
    void show(String response) throws JSONException {
        addEvents(new JSONArray(response), events);
        recyclerView.setAdapter(new GroupLIstAdapter(this, events));
    }
}
