/*
 * Shows one company, named by the intent's "uid" extra, with its name as the title, its photo and
 * its events. The answer is one JSON object, not an array. show() takes the name and photo URL
 * from it, and addEvents reads its nested "events" array into GroupList rows for
 * CompanyShowAdapter.
 */
package com.norvelor.mm.lets_volunteer;

import android.view.View;
import android.widget.ImageView;

import com.norvelor.mm.lets_volunteer.Adapters.CompanyShowAdapter;
import com.norvelor.mm.lets_volunteer.Lists.GroupList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A company as volunteers see it: its name, photo and events. */
public class CompanyEventShow extends JsonListActivity {
    List<GroupList> events = new ArrayList<>();

    @Override
    String request() {
        hashMap.put("uid", String.valueOf(getIntent().getStringExtra("uid")));
        return "http://appserver.example/CompanyEventShow.php";
    }

    @Override
    void show(String response) throws JSONException {
        JSONObject company = new JSONObject(response);
        titleTV.setText(company.getString("uname"));
        ImageView photo = (ImageView) findViewById(R.id.photoL);
        photo.setVisibility(View.VISIBLE);
        // Picasso loads the image asynchronously, so the list is filled without waiting for the
        // photo.
        Picasso.get().load(company.getString("uphoto")).into(photo);
        addEvents(company.getJSONArray("events"), events);
        recyclerView.setAdapter(new CompanyShowAdapter(this, events));
    }
}
