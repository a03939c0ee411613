/*
 * Lists the join requests for one volunteer event, identified by the "vid" intent extra. onCreate
 * sets up the toolbar and a side drawer that shows the user's name and photo from the Vlets
 * application object, with shortcuts to profile, contact, about, notifications and logout, plus a
 * city spinner. It then starts getRequests, which posts vid to the server and parses the JSON
 * array into JoinShowList rows for JoinApproveAdapter. The requests list is shared with the
 * adapter, so rows appear when onPostExecute appends to it and notifies the adapter.
 * Swipe-to-refresh restarts the activity with the same intent, and Back opens Ceventpage with the
 * same vid.
 */
package com.norvelor.mm.lets_volunteer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norvelor.mm.lets_volunteer.Adapters.JoinApproveAdapter;
import com.norvelor.mm.lets_volunteer.Lists.JoinShowList;
import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinApprove extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * requests is the same list instance given to the adapter; replacing it instead of adding to
     * it would leave the adapter showing the old list.
     */
    private RecyclerView recyclerView;
    private JoinApproveAdapter adapter;
    List<JoinShowList> requests;

    /**
     * Event id from the intent; it is sent with the request and passed back to Ceventpage on Back.
     */
    String vid;
    LinearLayout linlaHeaderProgress, logout, contactus, aboutus, profile, notification;
    ImageView photobar;
    TextView namebar;
    int userid;
    String nameuser, photo;

    SwipeRefreshLayout swipeRefreshLayout;
    Spinner city;
    /**
     * Both hold the last chosen non-hint spinner position and stay 0 until the user picks a city.
     */
    int selected;
    int CcityHolder;
    /**
     * Fourteen labels; index 0 is shown as a disabled hint in the spinner.
     */
    String citychoices[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_approve);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Button language = findViewById(R.id.languagevbar);
        language.setVisibility(View.GONE);
        getSupportActionBar().setTitle(null);

        linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
        userid = ((Vlets) this.getApplication().getApplicationContext()).getUserid();
        photobar = (ImageView) findViewById(R.id.photocbar);
        // The photo must be non-null, because equals is called on it below.
        photo = ((Vlets) this.getApplication()
                .getApplicationContext()).getPhotoofuser();
        nameuser = ((Vlets) this.getApplication()
                .getApplicationContext()).getNameofuser();

        // When the stored photo is the server's default placeholder image, a bundled image is
        // shown instead of loading it.
        if (photo.equals("http://volunteer-backend.example/V_photo/person.png")) {
            Picasso.get().load(R.mipmap.companyphoto).into(photobar);
        } else {
            Picasso.get().load(photo).into(photobar);
        }

        namebar = (TextView) findViewById(R.id.namecbar);
        namebar.setText(nameuser);

        profile = (LinearLayout) findViewById(R.id.profilecbar);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(JoinApprove.this.getBaseContext(), Cprofile.class);
                startActivity(myIntent);
            }
        });


        logout = (LinearLayout) findViewById(R.id.logoutcbar);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored credentials are cleared before the connectivity check. An offline tap
                // still clears them but stays on this screen with an error toast.
                SharedPreferences prefs = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Username", "");
                editor.putString("Password", "");
                editor.putString("mobile", "");
                editor.commit();

                if (CheckNetwork.isInternetAvailable(JoinApprove.this.getBaseContext())) {

                    // The server logout and the move to MainActivity happen in the task's
                    // onPostExecute.
                    logout(userid);

                } else {
                    Toast.makeText(JoinApprove.this.getBaseContext(), R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
        contactus = (LinearLayout) findViewById(R.id.contactucvar);
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(JoinApprove.this.getBaseContext(), ContactUsC.class);
                startActivity(myIntent);
            }
        });
        aboutus = (LinearLayout) findViewById(R.id.aboutuscbar);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(JoinApprove.this.getBaseContext(), AboutUsC.class);
                startActivity(myIntent);
            }
        });

        notification = (LinearLayout) findViewById(R.id.notifycbar);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(JoinApprove.this.getBaseContext(), NotificationCActivity.class);
                startActivity(myIntent);
            }
        });
        city = (Spinner) findViewById(R.id.Ccity_spinnercbar);


        citychoices = new String[]{getString(R.string.regen0), getString(R.string.regen1), getString(R.string.regen2),
                getString(R.string.regen3), getString(R.string.regen4), getString(R.string.regen5),
                getString(R.string.regen6), getString(R.string.regen7), getString(R.string.regen8),
                getString(R.string.regen9), getString(R.string.regen10), getString(R.string.regen11), getString(R.string.regen12), getString(R.string.regen13)};


        // Position 0 is a hint: it cannot be chosen and is drawn in gray in the drop-down list.
        ArrayAdapter<String> CcitychoicesAdapter = new ArrayAdapter<String>(this, R.layout.textspinnergreen, citychoices) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;

                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.ncolor));
                }
                return view;
            }
        };
        CcitychoicesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(CcitychoicesAdapter);

        // A Spinner reports its initial position 0 once it is laid out; the position > 0 guard
        // ignores that call and the hint.
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                if (position > 0) {
                    Toast.makeText(getApplicationContext(), "Selected : " + selectedItemText, Toast.LENGTH_SHORT).show();
                    selected = position;
                    CcityHolder = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Read after the listeners are set but before getRequests starts, which posts it.
        vid = getIntent().getStringExtra("vid");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.ncolor));
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.joinapproveV);
        // The list exists before getRequests starts, so onPostExecute always has a list to append
        // to.
        requests = new ArrayList<>();
        // Without a connection no request is made and the list stays empty.
        if (CheckNetwork.isInternetAvailable(this)) {

            getRequests();

        } else {
            Toast.makeText(this, R.string.connectionerror, Toast.LENGTH_LONG).show();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Assigned after getRequests starts but before its onPostExecute can run, because
        // onPostExecute is posted to the main thread, which is busy in onCreate until it returns.
        adapter = new JoinApproveAdapter(this, requests);

        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);


    }

    /**
     * With the drawer closed, super finishes this activity, and then Ceventpage is started
     * explicitly with the same vid.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            Intent intent = new Intent(this, Ceventpage.class);
            intent.putExtra("vid", vid);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Restarts the activity with its original intent, so the list is fetched again from scratch
     * for the same vid.
     */
    @Override
    public void onRefresh() {
        finish();
        startActivity(getIntent());
    }


    private void getRequests() {

        AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {
            // filled off the UI thread; onPostExecute hands the rows to the adapter's list
            List<JoinShowList> list = new ArrayList<>();
            // Stays false on any IOException or JSONException, including a failure partway through
            // the array.
            boolean loaded;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress header stays visible until onPostExecute hides it, whether or not
                // the load succeeded.
                linlaHeaderProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Integer... uids) {

                RequestBody reqbody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("vid", String.valueOf(vid))
                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://volunteer-backend.example/JoinApproveShow.php")
                        .post(reqbody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // Each element must have all five keys. Rows parsed before a failing element
                    // stay in list, and the rest are skipped.
                    JSONArray joinArray = new JSONArray(response.body().string());
                    for (int i = 0; i < joinArray.length(); i++) {
                        JSONObject joinObject = joinArray.getJSONObject(i);
                        JoinShowList joinShowList = new JoinShowList(
                                joinObject.getString("uname"),
                                joinObject.getString("uphoto"),
                                joinObject.getString("uid"),
                                joinObject.getString("vid"),
                                joinObject.getString("vrstatus")
                        );
                        list.add(joinShowList);
                    }
                    loaded = true;

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The error toast does not stop the rows below: any rows parsed before the failure
                // are still added and shown.
                if (!loaded) {
                    Toast.makeText(JoinApprove.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                }
                // Appending to the shared list and then notifying is what makes the rows appear in
                // the RecyclerView.
                requests.addAll(list);
                adapter.notifyDataSetChanged();
                linlaHeaderProgress.setVisibility(View.GONE);
            }

        };
        asyncTask.execute();
    }

    /**
     * Posts the userid field to the logout endpoint off the UI thread, then opens MainActivity and
     * closes this screen.
     */
    private void logout(int id) {
        AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Integer... uids) {


                RequestBody reqbody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("id", String.valueOf(userid))

                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://volunteer-backend.example/logout.php")
                        .post(reqbody)
                        .build();
                try {
                    // The response is closed without reading it, so the server's reply has no
                    // effect.
                    client.newCall(request).execute().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                // Runs whether or not the request succeeded, so the user always leaves for
                // MainActivity after a logout tap that passed the connectivity check.
                Intent myIntent = new Intent(JoinApprove.this.getBaseContext(), MainActivity.class);
                startActivity(myIntent);
                finish();
            }


        };
        asyncTask.execute(id);
    }

}
