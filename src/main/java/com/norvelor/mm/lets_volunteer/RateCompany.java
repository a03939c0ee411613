/*
 * Sends a star rating and a comment for one event, named by the intent's "vid" extra, and closes
 * on success. url(), rated() and flag() are hooks RateUser overrides: the endpoint, the user id
 * sent as uid, and the preferences flag cleared after a successful rating. The send button checks
 * the network and a non-empty comment, then RateFunction posts the four fields in a background
 * task.
 */
package com.norvelor.mm.lets_volunteer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;

import java.util.HashMap;

/**
 * The volunteer rates an ended event with stars and a comment; the comment then shows among the
 * event's comments and GroupDetails no longer offers the rating.
 */
public class RateCompany extends AppCompatActivity {
    RatingBar ratingBar;
    EditText comment;
    Button send;
    String vid, commentHolder, finalResult;
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        // Read once here and passed on by the click listener; flag() also builds its name from it.
        vid = getIntent().getStringExtra("vid");
        ratingBar = (RatingBar) findViewById(R.id.rateR);
        comment = (EditText) findViewById(R.id.commentR);
        send = (Button) findViewById(R.id.sendR);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(RateCompany.this)) {
                    commentHolder = comment.getText().toString();
                    if (TextUtils.isEmpty(commentHolder)) {
                        Toast.makeText(RateCompany.this, R.string.fillallfeild, Toast.LENGTH_LONG).show();
                    } else {
                        // getRating returns a float, so three stars is sent as "3.0". Zero stars
                        // is accepted because only the comment is checked.
                        RateFunction(rated(), vid, String.valueOf(ratingBar.getRating()), commentHolder);
                    }
                } else {
                    Toast.makeText(RateCompany.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** The endpoint that takes the rating. */
    String url() {
        return "http://appserver.example/RateCompany.php";
    }

    /** The user the rating is sent for. */
    String rated() {
        // Here the rater is the signed-in user, whose id comes from the Vlets application.
        return String.valueOf(((Vlets) getApplication()).getUserid());
    }

    /** The preferences flag that hides the way to this screen once rated, or null. */
    String flag() {
        // This is string concatenation, not addition: for vid "12" the flag name is "btnd121".
        return "btnd" + vid + 1;
    }

    public void RateFunction(String uid, String vid, String rate, String comment) {

        class RateFunctionClass extends AsyncTask<String, Void, String> {

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                // Only the exact answer "1" counts as success; any other answer shows the
                // server-error message and keeps the screen open.
                if (httpResponseMsg.equals("1")) {
                    Toast.makeText(RateCompany.this, R.string.ratedone, Toast.LENGTH_LONG).show();
                    // RateUser returns null, so no flag is written for it.
                    if (flag() != null) {
                        // The flag serves as both the preferences file name and the key inside it.
                        // commit writes synchronously, before finish runs.
                        getSharedPreferences(flag(), MODE_PRIVATE).edit().putBoolean(flag(), false).commit();
                    }
                    finish();
                } else {
                    Toast.makeText(RateCompany.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // params arrive in execute order: rated user, event id, rating, comment.
                hashMap.put("uid", params[0]);
                hashMap.put("vid", params[1]);
                hashMap.put("rate", params[2]);
                hashMap.put("comment", params[3]);
                finalResult = httpParse.postRequest(hashMap, url());
                return finalResult;
            }
        }

        new RateFunctionClass().execute(uid, vid, rate, comment);
    }
}
