/*
 * Lists the signed-in company's own events and offers a button that opens AddEventC.
 * JsonListActivity calls request() from onCreate, which sets the title, shows the add button and
 * puts the user id into hashMap. The posted answer comes back to show(), which turns each JSON row
 * into a MyEventsCList and hands the list to MyEventsCAdapter.
 */
package com.norvelor.mm.lets_volunteer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.norvelor.mm.lets_volunteer.Adapters.MyEventsCAdapter;
import com.norvelor.mm.lets_volunteer.Lists.MyEventsCList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The company's home: its events, and the way to add one. */
public class Cmain extends JsonListActivity {
    List<MyEventsCList> events = new ArrayList<>();

    @Override
    String request() {
        // titleTV is already bound here because JsonListActivity finds it before it calls
        // request().
        titleTV.setText(R.string.myevents);
        Button add = (Button) findViewById(R.id.addL);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Cmain.this, AddEventC.class));
            }
        });
        // The id goes in as text because hashMap holds only strings.
        hashMap.put("uid", String.valueOf(((Vlets) getApplication()).getUserid()));
        return "http://appserver.example/MyEventsC.php";
    }

    @Override
    void show(String response) throws JSONException {
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Each row needs all six keys. getString throws JSONException on a missing key, which
            // stops the loop before the adapter is set.
            events.add(new MyEventsCList(object.getString("vtitle"), object.getString("vsdate"),
                    object.getString("count"), object.getString("vstatus"), object.getString("vdetails"),
                    object.getString("vid")));
        }
        recyclerView.setAdapter(new MyEventsCAdapter(this, events));
    }
}
