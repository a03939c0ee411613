/*
 * Base for screens that make one POST to a backend endpoint and show the answer. onCreate inflates
 * the shared list layout, binds titleTV and recyclerView, and only when a network is connected
 * calls the subclass's request() to fill hashMap and get the URL. load() then posts hashMap off
 * the UI thread and hands the answer text to show() back on the UI thread. addEvents is a shared
 * reader that turns event rows into GroupList objects for several subclasses.
 */
package com.norvelor.mm.lets_volunteer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.mm.lets_volunteer.Lists.GroupList;
import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that lists what one backend endpoint answers: subclasses put the endpoint's fields in
 * hashMap and name it, then fill recyclerView from the answer.
 */
public abstract class JsonListActivity extends AppCompatActivity {
    /**
     * Filled by request() before load() posts it; each screen instance has its own map.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();
    RecyclerView recyclerView;
    TextView titleTV;

    /** Puts the endpoint's fields in hashMap and returns its URL. */
    abstract String request();

    /** Shows the endpoint's answer. */
    abstract void show(String response) throws JSONException;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        titleTV = (TextView) findViewById(R.id.titleL);
        recyclerView = (RecyclerView) findViewById(R.id.listV);
        // The layout manager is set before any adapter arrives from show().
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Offline, request() is never called, so the title stays unset and the list stays empty.
        if (CheckNetwork.isInternetAvailable(this)) {
            // request() runs first, on the UI thread, so subclasses may touch views inside it.
            load(request());
        } else {
            Toast.makeText(this, R.string.connectionerror, Toast.LENGTH_LONG).show();
        }
    }

    private void load(final String url) {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the UI thread with the URL fixed when load was called.
                return httpParse.postRequest(hashMap, url);
            }

            @Override
            protected void onPostExecute(String response) {
                try {
                    // A malformed answer makes show() throw. The exception is only printed, and
                    // the screen keeps whatever show() had done before the throw.
                    show(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.execute();
    }

    /** Reads the events of an answer as GroupActivity does. */
    static void addEvents(JSONArray array, List<GroupList> events) throws JSONException {
        // Each row must carry all twelve keys, or getString throws JSONException and the remaining
        // rows are skipped.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object1 = array.getJSONObject(i);
            events.add(new GroupList(object1.getString("vtitle"), object1.getString("vdetails"),
                    object1.getString("vsdate"), object1.getString("vneed"), object1.getString("vedate"),
                    object1.getString("vcity"), object1.getString("vagefrom"), object1.getString("vageto"),
                    object1.getString("vgander"), object1.getString("uname"), object1.getString("vid"),
                    object1.getString("uid")));
        }
    }
}
