package com.norvelor.mm.lets_volunteer;

import android.os.AsyncTask;
import android.widget.Toast;

import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** A volunteer's profile as the company sees it, from the backend. */
public class UserProfilejoin extends Vprofile {
    String HttpURL = "http://appserver.example/UserProfile.php";
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();

    @Override
    void load() {
        if (!CheckNetwork.isInternetAvailable(this)) {
            Toast.makeText(this, R.string.connectionerror, Toast.LENGTH_LONG).show();
            return;
        }
        hashMap.put("uid", String.valueOf(getIntent().getStringExtra("uid")));
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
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
                    e.printStackTrace();
                }
            }
        };
        asyncTask.execute();
    }
}
