/*
 * Shows a user's profile. onCreate inflates the layout and calls load, which posts the id from
 * uid() to the profile endpoint on an AsyncTask and passes the decoded JSON fields to show on the
 * main thread. Subclasses change whose profile is shown by overriding uid(). With no network it
 * shows a connection toast and fetches nothing.
 */
package com.norvelor.mm.lets_volunteer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user's profile, from the backend. */
public class Vprofile extends AppCompatActivity {
    String HttpURL = "http://appserver.example/UserProfile.php";
    /**
     * Request fields shared between load and its task; a later load overwrites uid.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        load();
    }

    /** Whose profile this is. */
    String uid() {
        // The signed-in user's id from Vlets, as a decimal string.
        return String.valueOf(((Vlets) getApplication()).getUserid());
    }

    void load() {
        if (!CheckNetwork.isInternetAvailable(this)) {
            Toast.makeText(this, R.string.connectionerror, Toast.LENGTH_LONG).show();
            return;
        }
        hashMap.put("uid", uid());
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread. If the server can't be reached, HttpParse returns "",
                // which the JSONObject constructor rejects.
                return httpParse.postRequest(hashMap, HttpURL);
            }

            @Override
            protected void onPostExecute(String response) {
                try {
                    JSONObject user = new JSONObject(response);
                    show(user.getString("uname"), user.getString("uphoto"), user.getString("umobile"),
                            user.getString("uemail"), user.getString("ugander"), user.getString("ubday"),
                            user.getInt("ucity"));
                } catch (JSONException e) {
                    // Bad or empty JSON is only logged, and the views keep their layout defaults.
                    e.printStackTrace();
                }
            }
        };
        asyncTask.execute();
    }

    void show(String name, String photo, String mobile, String email, String gender, String bday, int city) {
        ((TextView) findViewById(R.id.nameP)).setText(name);
        ((TextView) findViewById(R.id.mobileP)).setText(mobile);
        ((TextView) findViewById(R.id.emailP)).setText(email);
        ((TextView) findViewById(R.id.bdayP)).setText(bday);
        // Gender code "0" shows male and "1" shows female; any other value leaves the gender view
        // unchanged.
        if ("0".equals(gender)) {
            ((TextView) findViewById(R.id.genderP)).setText(R.string.male);
        } else if ("1".equals(gender)) {
            ((TextView) findViewById(R.id.genderP)).setText(R.string.famale);
        }
        // Region names in code order, so code n is at index n-1.
        String[] cities = {getString(R.string.regen1), getString(R.string.regen2), getString(R.string.regen3),
                getString(R.string.regen4), getString(R.string.regen5), getString(R.string.regen6),
                getString(R.string.regen7), getString(R.string.regen8), getString(R.string.regen9),
                getString(R.string.regen10), getString(R.string.regen11), getString(R.string.regen12),
                getString(R.string.regen13)};
        // city is 1-based, so 1 shows regen1 and 13 shows regen13. Zero, negatives and values
        // above 13 leave the city view as it was.
        if (city > 0 && city <= cities.length) {
            ((TextView) findViewById(R.id.cityP)).setText(cities[city - 1]);
        }
        // Picasso loads the image asynchronously; a null or empty photo skips loading.
        if (photo != null && !photo.isEmpty()) {
            Picasso.get().load(photo).into((ImageView) findViewById(R.id.photoP));
        }
    }
}
