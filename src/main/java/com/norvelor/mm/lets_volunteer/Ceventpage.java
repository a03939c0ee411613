/*
 * Shows the details of one volunteering event, chosen by the "vid" intent extra, and offers
 * actions on it. onCreate wires the navigation drawer, the sidebar links and a city spinner. It
 * hides the cancel row when a per-event SharedPreferences flag is false, and, when a network is
 * available, starts a background POST that fills the detail fields. Once the details arrive, if
 * today is past the end date, the share and cancel rows are reused to open the comments and rating
 * screens. Cancelling posts to the server and, on success, stores the flag so the row stays
 * hidden. Logout clears the stored credentials, notifies the server and returns to MainActivity.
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
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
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
import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Ceventpage extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Views for the two time slots of the event; shareshow is the label of the showCEP row and is
     * relabelled once the event has ended.
     */
    TextView firstfTV,firsttTV,scndfTV,scndtTV,canceltext,shareshow;
    /**
     * Apart from vid (taken from the intent) and the drawer values, these strings are written by
     * getEventDetails' background thread and read only in its onPostExecute. The run stays ordered
     * because AsyncTask delivers onPostExecute after doInBackground returns.
     */
    String vid,nameuser, photo,city, numberofuser, gender, date,endage,startage,enddate, reg,des,title,firstf,firstt,scndf,scndt;
    TextView dateTV, needTV,titleTV,desTV,
            daysTV,
            regTV,cityTV,ageTV,genderTV;
    /**
     * Parses and formats dates as dd/MM/yyyy with an English locale. The server's start and end
     * dates must use this pattern, or the day count and the ended check are skipped.
     */
    DateFormat dateFormat;
    /**
     * Index 0 is the spinner's hint entry. The numeric "vcity" value from the server is used
     * directly as an index into this array.
     */
    String[] citychoices;
    Boolean btncheck = false, btncheck1 = false;
    /**
     * Per-event preference file named "bnd" plus vid, holding a single boolean under the same key.
     */
    SharedPreferences btn2 = null;
    SharedPreferences btn1 = null;
    ImageView photobar,cancelimage,showCEP;
    int userid;
    LinearLayout profile, notification,logout,
            contactus, aboutus,canceleventLL;
    TextView namebar;
    Spinner city1;
    /**
     * Both this and selected receive the spinner position, but only for positions above 0, so the
     * hint never counts as a choice.
     */
    int CcityHolder;
    /**
     * Today's date as a dd/MM/yyyy string, re-parsed later so it compares at day precision with
     * the parsed end date.
     */
    String Today;
    int numberOfDays;
    int selected;
    /**
     * Holds the server's "result" string, or "0" when the cancel request or its JSON fails.
     */
    String cancelevent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceventpage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        Button language=(Button)findViewById(R.id.languagevbar);
        language.setVisibility(View.GONE);
        canceltext=(TextView)findViewById(R.id.canceltext);
        cancelimage=(ImageView)findViewById(R.id.cancelmage);
        firstfTV=(TextView)findViewById(R.id.firstfCEP);
        firsttTV=(TextView)findViewById(R.id.firsttCEP);
        scndfTV=(TextView)findViewById(R.id.secondfCEP);
        scndtTV=(TextView)findViewById(R.id.secondtCEP);
        // If the extra is absent, vid is null, and both the preference name and the form field
        // then carry the text "null".
        vid = getIntent().getStringExtra("vid");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.ncolor));
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        dateTV = (TextView) findViewById(R.id.dateCEP);
        titleTV = (TextView) findViewById(R.id.titleCEP);
        desTV = (TextView) findViewById(R.id.desCEP);
        needTV = (TextView) findViewById(R.id.needCEP);
        daysTV = (TextView) findViewById(R.id.daysCEP);
        cityTV = (TextView) findViewById(R.id.cityCEP);
        ageTV = (TextView) findViewById(R.id.ageCEP);
        genderTV = (TextView) findViewById(R.id.genderCEP);
        regTV = (TextView) findViewById(R.id.regCEP);
        shareshow=(TextView)findViewById(R.id.shareshow);
        // Tapping the registered count opens JoinApprove for the same event and finishes this
        // screen. Returning to it later therefore creates it again and reloads the details.
        regTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Ceventpage.this, JoinApprove.class);
                intent.putExtra("vid", vid);
                startActivity(intent);
                finish();
            }
        });
        // Built from the same fourteen string resources as the spinner list set up further down;
        // both use position 0 as the hint.
        citychoices = new String[]{
                getString(R.string.regen0),
                getString(R.string.regen1),
                getString(R.string.regen2),
                getString(R.string.regen3),
                getString(R.string.regen4),
                getString(R.string.regen5),
                getString(R.string.regen6),
                getString(R.string.regen7),
                getString(R.string.regen8),
                getString(R.string.regen9),
                getString(R.string.regen10),
                getString(R.string.regen11),
                getString(R.string.regen12),
                getString(R.string.regen13),
        };
        showCEP=(ImageView)findViewById(R.id.showCEP);
        showCEP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Ceventpage.this, JoinShow.class);
                intent.putExtra("vid", vid);
                startActivity(intent);
                finish();
            }
        });
        //// hide the cancel option if this event was already cancelled ////
        canceleventLL=(LinearLayout)findViewById(R.id.canceleventCEP);
        // The default true means any event never cancelled from this device shows the cancel row.
        // Only a successful cancelevent writes false, so this state is per device, not read from
        // the server.
        btn2 = getSharedPreferences("bnd" + vid, Context.MODE_PRIVATE);
        btncheck = btn2.getBoolean("bnd" + vid, true);
        if(btncheck==false){
            canceleventLL.setVisibility(View.GONE);
        }
        canceleventLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelevent();
            }
        });


        // Details are requested only when the network check passes. Otherwise a toast is shown and
        // the fields keep their layout defaults.
        if (CheckNetwork.isInternetAvailable(this)) {
            getEventDetails();
        } else {
            Toast.makeText(this, R.string.connectionerror, Toast.LENGTH_LONG).show();
        }
        // User id, photo URL and name are read from the Vlets application object. userid is used
        // later by logout.
        userid = ((Vlets) this.getApplication().getApplicationContext()).getUserid();
        photobar = (ImageView) findViewById(R.id.photocbar);
        photo = ((Vlets) this.getApplication().getApplicationContext()).getPhotoofuser();
        nameuser = ((Vlets) this.getApplication().getApplicationContext()).getNameofuser();

        // This particular URL is swapped for a bundled image, so it is never fetched from the
        // network.
        if (photo.equals("http://volunteer-host.example/V_photo/person.png")) {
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
                Intent intent = new Intent(getBaseContext(), Cprofile.class);
                startActivity(intent);
            }
        });
        logout = (LinearLayout) findViewById(R.id.logoutcbar);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored username, password and mobile are blanked before the network check.
                // Offline, the saved login is therefore already cleared even though this screen
                // stays open.
                SharedPreferences prefs = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Username", "");
                editor.putString("Password", "");
                editor.putString("mobile", "");
                editor.commit();
                if (CheckNetwork.isInternetAvailable(getBaseContext())) {
                    logout(userid);
                } else {
                    Toast.makeText(getBaseContext(), R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
        notification = (LinearLayout) findViewById(R.id.notifycbar);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), NotificationCActivity.class);
                startActivity(intent);
            }
        });
        city1 = (Spinner) findViewById(R.id.Ccity_spinnercbar);
        citychoices = new String[]{
                getString(R.string.regen0),
                getString(R.string.regen1),
                getString(R.string.regen2),
                getString(R.string.regen3),
                getString(R.string.regen4),
                getString(R.string.regen5),
                getString(R.string.regen6),
                getString(R.string.regen7),
                getString(R.string.regen8),
                getString(R.string.regen9),
                getString(R.string.regen10),
                getString(R.string.regen11),
                getString(R.string.regen12),
                getString(R.string.regen13),
        };
        contactus = (LinearLayout) findViewById(R.id.contactucvar);
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), ContactUsC.class);
                startActivity(intent);
            }
        });
        aboutus = (LinearLayout) findViewById(R.id.aboutuscbar);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), AboutUsC.class);
                startActivity(intent);
            }
        });
        // Position 0 is disabled and drawn gray in the drop-down so it acts as a hint; every other
        // entry uses the app colour.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textspinnergreen, citychoices) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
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
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city1.setAdapter(adapter);
        // A toast confirms each real choice; selecting position 0 (the initial state) is ignored.
        city1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                if (position > 0) {
                    Toast.makeText(getApplicationContext(),
                            "Selected : " + selectedItemText,
                            Toast.LENGTH_SHORT).show();
                    selected = position;
                    CcityHolder = position;
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Today is set after getEventDetails has started. This is still in time because
        // onPostExecute runs on the main thread, which cannot happen until onCreate returns.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        Today = dateFormat.format(today);

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every menu item just closes the drawer and reports the selection as handled; no item opens
     * anything.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //// loads the event details and the number of registered users
    private void getEventDetails() {
        // loaded stays false unless every JSON key was read, and onPostExecute uses it to decide
        // between filling the views and showing the server error toast.
        AsyncTask<Integer, Void, Void> task = new AsyncTask<Integer, Void, Void>() {
            boolean loaded;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Integer... uids) {
                // Sends the event id as a multipart form field; the reply is one JSON object with
                // the count and all event fields.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("vid", String.valueOf(vid))
                        .build();
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://volunteer-host.example//Numberofuser.php")
                        .post(requestBody)
                        .build();

                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    // getString throws JSONException for any missing key. Fields read before that
                    // point stay assigned, but loaded stays false, so none of them are shown.
                    JSONObject json = new JSONObject(response.body().string());
                    numberofuser = json.getString("count");
                    reg = json.getString("vneed");
                    city = json.getString("vcity");
                    startage = json.getString("vagefrom");
                    endage = json.getString("vageto");
                    date = json.getString("vsdate");
                    enddate = json.getString("vedate");
                    title = json.getString("vtitle");
                    des = json.getString("vdetails");
                    gender = json.getString("vgander");
                    firstf = json.getString("vftimefrom");
                    firstt = json.getString("vftieto");
                    scndf = json.getString("vscndtimefrom");
                    scndt = json.getString("vscndtimeto");
                    // Reached only after the last key is read, which makes it the success marker
                    // for the whole response.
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
                if (!loaded) {
                    Toast.makeText(Ceventpage.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                    return;
                }
                // numberofuser is always set when loaded is true, so this check never skips the
                // text after a successful load.
                if (numberofuser != null) {

                    regTV.setText(numberofuser);
                }
                firstfTV.setText(firstf);
                firsttTV.setText(firstt);
                // A second slot stored as JSON null comes back from getString as the text "null",
                // and the second time fields are then blanked.
                if(scndf.equals("null")){
                    scndfTV.setText("");
                    scndtTV.setText("");

                }else {
                    scndfTV.setText(scndf);
                    scndtTV.setText(scndt);

                }
                needTV.setText(reg);
                dateTV.setText(date);
                titleTV.setText(title);
                desTV.setText(des);
                // Gender codes: "0" male, "1" female, "2" all. Any other value leaves the view's
                // existing text.
                if (gender.equals("0")) {
                    genderTV.setText(R.string.male);

                } else if (gender.equals("1")) {
                    genderTV.setText(R.string.famale);

                } else if (gender.equals("2")) {
                    genderTV.setText(R.string.all);
                }
                // Starts at -1 so a non-numeric city fails the range check below. For example "3"
                // shows citychoices[3], while "20" or "abc" leaves cityTV unchanged.
                int cityIndex = -1;
                try {
                    cityIndex = Integer.parseInt(city);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (cityIndex >= 0 && cityIndex < citychoices.length) {
                    cityTV.setText(citychoices[cityIndex]);
                }
                // Shown as a range; for example "18" and "30" give "18-30".
                ageTV.setText(startage+"-"+endage);
                try {
                    // Number of whole days between start and end date, with the millisecond
                    // difference truncated by TimeUnit. Dates four days apart give 4, the same day
                    // gives 0. A parse failure leaves daysTV untouched.
                    Date date1 = dateFormat.parse(date);
                    Date date2 = dateFormat.parse(enddate);
                    long diff = date2.getTime() - date1.getTime();
                    String Days = String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                    daysTV.setText(Days);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // after() is strict, so on the end date itself the event still counts as running;
                // the rating and comment actions appear from the following day.
                try {
                    Date date1 = dateFormat.parse(Today);
                    Date date2 = dateFormat.parse(enddate);
                    if(date1.after(date2)) {
                        shareshow.setText(R.string.membercomment);
                        // Replaces the JoinShow listener set in onCreate. Unlike that listener,
                        // this one does not finish the screen.
                        showCEP.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getBaseContext(), CommentC.class);
                                intent.putExtra("vid",vid);
                                startActivity(intent);
                            }
                        });
                        // Forced visible even when the cancelled flag hid it, because after the
                        // end date this row becomes the rating entry.
                        canceleventLL.setVisibility(View.VISIBLE);
                        canceltext.setText(R.string.membersrate);
                        cancelimage.setImageResource(R.mipmap.rating);
                        // Replaces the cancel listener, so an ended event can no longer be
                        // cancelled from this row.
                        canceleventLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getBaseContext(), RateUserActivity.class);
                                intent.putExtra("vid", vid);
                                startActivity(intent);
                            }
                        });
                    }

                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }
    //// cancels this event on the server


    private void cancelevent() {
        // Posts the event id to the cancel endpoint and, when the server answers "1", hides the
        // cancel row and records it in the per-event preferences.
        AsyncTask<Integer, Void, Void> task = new AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Integer... uids) {
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("vid", String.valueOf(vid))
                        .build();
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://volunteer-host.example/cancelevent.php")
                        .post(requestBody)
                        .build();
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    JSONObject json = new JSONObject(response.body().string());
                    cancelevent = json.getString("result");
                } catch (IOException | JSONException e) {
                    // Network and JSON failures both map to "0", so the user sees the problem
                    // toast instead of no feedback.
                    cancelevent = "0";
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Only "1" and "0" are handled; any other result string shows nothing and leaves
                // the row and the flag as they were.
                if ("1".equals(cancelevent)) {
                    Toast.makeText(Ceventpage.this, R.string.cancelevent, Toast.LENGTH_LONG).show();
                    canceleventLL.setVisibility(View.GONE);
                    // Writes false under the same file and key read in onCreate, so the next time
                    // this event is opened the cancel row starts hidden.
                    SharedPreferences settings = getSharedPreferences("bnd" + vid, MODE_PRIVATE);
                    SharedPreferences.Editor edit = settings.edit();
                    edit.putBoolean("bnd" + vid, false );
                    edit.commit();
                } else if ("0".equals(cancelevent)) {
                    Toast.makeText(Ceventpage.this, R.string.problem, Toast.LENGTH_LONG).show();
                }
            }
        };
        task.execute();
    }

    /**
     * Posts the user id to the logout endpoint in the background, then opens MainActivity and
     * finishes this screen.
     */
    private void logout(int id) {
        AsyncTask<Integer, Void, Void> task = new AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Integer... uids) {
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("id", String.valueOf(userid))
                        .build();
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://volunteer-host.example/logout.php")
                        .post(requestBody)
                        .build();
                try {
                    // The response is closed without being read and an IOException is only logged.
                    // onPostExecute runs either way, so the user leaves even if the server call
                    // failed.
                    client.newCall(request).execute().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Reached after the request ends, successful or not; finish() removes this screen
                // so back does not return to it.
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        task.execute(id);
    }

}
