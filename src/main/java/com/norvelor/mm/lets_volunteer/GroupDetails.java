/*
 * Shows the details of one volunteer event, picked by the "vid" intent extra, inside a screen with
 * a navigation drawer and account shortcuts. onCreate wires the views, reads two per-event flags
 * from shared preferences and, when online, starts check(); check asks the server for this user's
 * join status and hands the answer to getEventDetails, which fetches the event fields, fills the
 * views and decides what the join button shows and does. Each network step runs in an AsyncTask
 * whose background half only fills fields, and whose onPostExecute reads them on the main thread.
 * JoinFunction posts a join request and, on success, hides the button and stores a flag for the
 * event. The logout shortcut clears stored credentials, tells the server and returns to
 * MainActivity.
 */
package com.norvelor.mm.lets_volunteer;

import android.app.ProgressDialog;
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
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the drawer's item listener; onNavigationItemSelected only closes the drawer.
 */
public class GroupDetails extends AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener {

    LinearLayout join,linlaHeaderProgress;
    /**
     * Endpoint used only by JoinFunction; the other requests build their own URLs inline.
     */
    String HttpURL = "http://backend.example/join.php";
    Boolean CheckEditText ;
    Spinner city1 ;
    String[] citychoices;
    String finalResult ;
    String Today;
    DateFormat dateFormat;
    /**
     * Set together with selected to the spinner position, from 1 to 13, whenever a real choice is
     * made.
     */
    int CcityHolder;
    ImageView joinimage;
    int userid ,selected;
    /**
     * Shared by every JoinFunction run; each run overwrites the same "uid" and "vid" keys before
     * posting.
     */
    HashMap<String,String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();
    TextView joinTV,dateTV,titleTV,desTV,needTV,cityTV,ageTV,genderTV,companyTV,daysTV,shareTV,firstfTV
            ,firsttTV,scndfTV,scndtTV;
    String vid,company,companyid;
    View compview,groupview;
    /**
     * Both default to true in onCreate when no value has been stored for this event yet.
     */
    Boolean btncheck =false,btncheck1=false;
    SharedPreferences btn2=null,btn3=null;
    ImageView photobar;
    /**
     * Filled by getEventDetails on its background thread and read in its onPostExecute.
     */
    String photo,nameuser,checkjoin,date,title,des,numberofuser,reg,gender,city,startage,endage,enddate,firstf,firstt,scndf,scndt;
    TextView namebar;
    LinearLayout profile,location,logout,aboutus,contactus,myevents,notification,shareshow;
    /**
     * Zero in either coordinate is treated by the location click handler as "no location".
     */
    double lat ,lang;
    int numberOfDays;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A null title leaves the toolbar without text, so only the drawer toggle and layout views
        // show.
        getSupportActionBar().setTitle(null);

        join = (LinearLayout) findViewById(R.id.wanttodoGD);
        linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
        ((Button) findViewById(R.id.languagevbar)).setVisibility(View.GONE);
        joinimage = (ImageView)findViewById(R.id.joibimageGD);
        compview = findViewById(R.id.viewcomp);
        shareshow = (LinearLayout) findViewById(R.id.showshareGD);

        // vid names the event for every request; the value "1" for name hides the company row; uid
        // seeds companyid until the server's value replaces it.
        Intent intent = getIntent();
        vid = intent.getStringExtra("vid");
        company = intent.getStringExtra("name");
        companyid = intent.getStringExtra("uid");


        // Two preference files per event, named by string concatenation: a vid of "12" gives
        // "btnd12" and "btnd121", since the trailing 1 is appended as text. Each file holds one
        // boolean under its own file name.
        btn2 = getSharedPreferences("btnd"+ vid, MODE_PRIVATE);
        btn3 = getSharedPreferences("btnd"+ vid +1, MODE_PRIVATE);

        // btncheck is cleared by a successful join; btncheck1 decides whether the rating button
        // appears after the event has ended.
        btncheck = btn2.getBoolean("btnd"+ vid,true);
        btncheck1 = btn3.getBoolean("btnd"+ vid +1,true);

        firstfTV = (TextView)findViewById(R.id.firstfGD);
        firsttTV = (TextView)findViewById(R.id.firsttGD);
        scndfTV = (TextView)findViewById(R.id.secondfGD);
        scndtTV = (TextView)findViewById(R.id.secondtGD);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Tints the drawer arrow with the accent color to match the toolbar.
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorAccent));
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The user id comes from the Vlets application object and is sent with check, join and
        // logout requests.
        userid = ((Vlets) getApplication().getApplicationContext()).getUserid();

        city1 = (Spinner)findViewById(R.id.Ccity_spinnerbar);
        joinTV = (TextView)findViewById(R.id.jointextJD);

        // Index 0 is the hint entry; the others line up with the numeric city code the server
        // returns, which getEventDetails uses as an index.
        citychoices = new String[]{
                getString(R.string.regen0) ,
                getString(R.string.regen1) ,
                getString(R.string.regen2) ,
                getString(R.string.regen3) ,
                getString(R.string.regen4) ,
                getString(R.string.regen5) ,
                getString(R.string.regen6) ,
                getString(R.string.regen7) ,
                getString(R.string.regen8) ,
                getString(R.string.regen9) ,
                getString(R.string.regen10) ,
                getString(R.string.regen11) ,
                getString(R.string.regen12) ,
                getString(R.string.regen13) };

        photobar = (ImageView)findViewById(R.id.photovbar);
        photo = ((Vlets) getApplication().getApplicationContext()).getPhotoofuser();
        nameuser = ((Vlets) getApplication().getApplicationContext()).getNameofuser();
        // Picasso loads the user's photo asynchronously into the drawer header image.
        Picasso.get().load(photo).into(photobar);

        namebar = (TextView)findViewById(R.id.namevbar); namebar.setText(nameuser);
        profile = (LinearLayout)findViewById(R.id.profilevbar);profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(),Vprofile.class);
                startActivity(intent);
            }
        });
        logout = (LinearLayout)findViewById(R.id.logoutbar);logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Credentials are wiped before the network check, so an offline tap still clears
                // them but stays on this screen with an error toast.
                SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("Username", "");
                edit.putString("Password","");
                edit.putString("mobile", "");
                edit.commit();
                if (CheckNetwork.isInternetAvailable(getBaseContext())) {
                    logout(userid);
                }else {
                    Toast.makeText(getBaseContext(), R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
        contactus = (LinearLayout)findViewById(R.id.contactusvbar);contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(),ContactUs.class);
                startActivity(intent);
            }
        });
        aboutus = (LinearLayout)findViewById(R.id.aboutusvbar);aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(),AboutUs.class);
                startActivity(intent);
            }
        });
        notification = (LinearLayout)findViewById(R.id.notifybar);notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(),NotificationActivity.class);
                startActivity(intent);
            }
        });
        myevents = (LinearLayout)findViewById(R.id.myeventbar);myevents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(),Myevents.class);
                startActivity(intent);
            }
        });
        // Opens the company profile using companyid, which after details load holds the server's
        // uid.
        groupview = findViewById(R.id.groupview);groupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupDetails.this,companyprofileshow.class);
                intent.putExtra("uid",companyid);
                startActivity(intent);
            }
        });

        // Position 0 is not selectable and is drawn gray in the dropdown, so it acts as a
        // placeholder.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.textspinner, citychoices) {
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                }
                else {
                    return true;
                }
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(getResources().getColor(R.color.bcolor));
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city1.setAdapter(adapter);
        city1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                // If user change the default selection
                // First item is disable and it is used for hint
                if(position > 0){
                    // Notify the selected item text
                    Toast.makeText
                            (getApplicationContext(), "Selected : " + selectedItemText, Toast.LENGTH_SHORT)
                            .show();
                    // Both fields get the same index, for example 3 when the fourth entry is
                    // picked.
                    selected = position;
                    CcityHolder = position;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dateTV = (TextView)findViewById(R.id.dateGD);
        titleTV = (TextView)findViewById(R.id.titleGD);
        desTV = (TextView)findViewById(R.id.desGD);
        needTV = (TextView)findViewById(R.id.needGD);
        daysTV = (TextView)findViewById(R.id.daysGD);
        cityTV = (TextView)findViewById(R.id.cityGD);
        ageTV = (TextView)findViewById(R.id.ageGD);
        genderTV = (TextView)findViewById(R.id.genderGD);
        companyTV = (TextView)findViewById(R.id.companyGD);
        shareTV = (TextView)findViewById(R.id.shareGD);

        // These fields are assigned only by getEventDetails, so the views are written again once
        // the details arrive.
        dateTV.setText(date);
        titleTV.setText(title);
        desTV.setText(des);
        // A company extra of exactly "1" hides the company row; any other value is shown as the
        // company name.
        if (company.equals("1")){
            groupview.setVisibility(View.GONE);
        }else {
            companyTV.setText(company);
        }

        // getEventDetails later reads city names from this array by index, so its order must match
        // the server's codes.
        citychoices = new String[]{
                getString(R.string.regen0) ,
                getString(R.string.regen1) ,
                getString(R.string.regen2) ,
                getString(R.string.regen3) ,
                getString(R.string.regen4) ,
                getString(R.string.regen5) ,
                getString(R.string.regen6) ,
                getString(R.string.regen7) ,
                getString(R.string.regen8) ,
                getString(R.string.regen9) ,
                getString(R.string.regen10) ,
                getString(R.string.regen11) ,
                getString(R.string.regen12) ,
                getString(R.string.regen13) };
        userid = ((Vlets) getApplication().getApplicationContext()).getUserid();

        // Only an initial state: check() hides the button again before loading, and
        // getEventDetails sets the final visibility.
        if (!btncheck){
            join.setVisibility(View.GONE);
        }else {
            join.setVisibility(View.VISIBLE);
        }
        // The default action is joining; after the event ends, getEventDetails may replace this
        // listener with one that opens rating.
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isInternetAvailable(GroupDetails.this)) {
                    JoinFunction(userid, vid);
                }else {
                    Toast.makeText(GroupDetails.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Starts the check, then details chain; when offline nothing is loaded and only the error
        // toast shows.
        if (CheckNetwork.isInternetAvailable(GroupDetails.this)) {
            check();
        }else {
            Toast.makeText(GroupDetails.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
        }

        location = (LinearLayout)findViewById(R.id.locationLL);

        // Set after check() is started but still in time, because AsyncTask's onPostExecute is
        // posted to the main thread and cannot run until onCreate returns. Today holds the current
        // day as dd/MM/yyyy text for the end-date comparison.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        Today = dateFormat.format(today);

    }
    /**
     * With the drawer open, Back only closes it; otherwise the activity handles Back normally.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as selected while every item simply closes the drawer.
        return true;
    }


    /**
     * Execute passes the user id as text first and the event id second, matching params[0] and
     * params[1] below.
     */
    public void JoinFunction(final int uid, final String vid){

        class JoinFunctionClass extends AsyncTask<String,Void,String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {

                super.onPostExecute(httpResponseMsg);
                // The reply "1" means joined and "0" a server error; any other reply shows nothing
                // and leaves the button as it is.
                if (httpResponseMsg.equals("1")){
                    Toast.makeText(GroupDetails.this, R.string.join,Toast.LENGTH_SHORT).show();
                    join.setVisibility(View.GONE);
                    // Writes false under the same file name and key that onCreate reads into
                    // btncheck, so the flag persists for this event.
                    SharedPreferences settings = getSharedPreferences("btnd"+ vid, MODE_PRIVATE);
                    SharedPreferences.Editor edit = settings.edit();
                    edit.putBoolean("btnd"+ vid, false);
                    edit.commit();
                }else if (httpResponseMsg.equals("0")){
                    Toast.makeText(GroupDetails.this, R.string.errorserver,Toast.LENGTH_LONG).show();
                }
            }
            @Override
            protected String doInBackground(String... params) {

                hashMap.put("uid",params[0]);
                hashMap.put("vid",params[1]);
                // Runs on the background thread; the plain reply string goes straight to
                // onPostExecute.
                finalResult = httpParse.postRequest(hashMap, HttpURL);
                return finalResult;
            }
        }
        JoinFunctionClass joinFunctionClass = new JoinFunctionClass();
        joinFunctionClass.execute(String.valueOf(uid), vid);
    }

    /**
     * checkj is the join status from check(): "0", "1" and "2" each lead to a different button
     * state, and a null from a failed check hides the button.
     */
    private void getEventDetails(final String checkj) {
        AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {
            // Stays false unless every field below parses, so onPostExecute can tell a full load
            // from a failed one.
            boolean loaded;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Integer... userIds) {


                // The event is selected only by vid, sent as a multipart form field.
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("vid",vid )
                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://backend.example//Numberofuser.php")
                        .post(body)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // getString and getDouble throw on a missing key, leaving earlier fields
                    // assigned but loaded false, so nothing partial is displayed.
                    JSONObject json  =  new JSONObject(response.body().string());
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
                    lat = json.getDouble("vlatt");
                    lang = json.getDouble("vlangg");
                    firstf = json.getString("vftimefrom");
                    firstt = json.getString("vftieto");
                    scndf = json.getString("vscndtimefrom");
                    scndt = json.getString("vscndtimeto");
                    // Replaces the id that came with the intent; the company row, comment and
                    // rating screens all use this value afterwards.
                    companyid = json.getString("uid");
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
                // On failure the spinner is hidden and an error toast replaces the details; the
                // location click handler is not set.
                if (!loaded) {
                    linlaHeaderProgress.setVisibility(View.GONE);
                    Toast.makeText(GroupDetails.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                    return;
                }
                if (numberofuser != null) {
                    shareTV.setText(numberofuser);
                }
                // The button is visible only when the status is exactly "0"; the end-date check
                // below can hide it again.
                join.setVisibility("0".equals(checkj) ? View.VISIBLE : View.GONE);
                needTV.setText(reg);
                dateTV.setText(date);
                titleTV.setText(title);
                desTV.setText(des);
                // Gender codes 0, 1 and 2 map to string resources; any other code leaves the
                // view's text unchanged.
                if (gender.equals("0")){
                    genderTV.setText(R.string.male);
                }
                else if (gender.equals("1")){
                    genderTV.setText(R.string.famale);
                }else if(gender.equals("2")){
                    genderTV.setText(R.string.all);
                }
                // city must be a decimal index from 0 to 13; for example "3" shows the entry
                // loaded from regen3.
                cityTV.setText(citychoices[Integer.parseInt(city)]);
                ageTV.setText(startage + "-" + endage);
                firstfTV.setText(firstf);
                firsttTV.setText(firstt);
                // org.json's getString returns the text "null" for a JSON null, so an event with
                // no second time slot shows both of its views empty.
                if (scndf.equals("null")){
                    scndfTV.setText("");
                    scndtTV.setText("");
                }else {
                    scndfTV.setText(scndf);
                    scndtTV.setText(scndt);
                }

                // Both dates use dd/MM/yyyy, and the difference is truncated to whole days: a
                // start on the 1st and an end on the 5th of the same month gives 4, and the same
                // day gives 0.
                try {
                    Date date1 = dateFormat.parse(date);
                    Date date2 = dateFormat.parse(enddate);
                    long diff = date2.getTime() - date1.getTime();
                    System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                    daysTV.setText(String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    // Once the event has ended, joined users get comment and rating actions
                    if((dateFormat.parse(Today).after(dateFormat.parse(enddate)))){
                        // after() is strict, so this branch runs from the day after the end date
                        // onward, not on the end date itself; the button is hidden first and
                        // re-shown only for status "2".
                        join.setVisibility(View.GONE);
                        // For status "2" the button becomes a rating action, shown unless
                        // btncheck1 is false, and the share area opens comments; both pass the
                        // event id and company id.
                        if ("2".equals(checkj)){
                            if (!btncheck1){
                                join.setVisibility(View.GONE);
                            }else {
                                join.setVisibility(View.VISIBLE);
                            }

                            shareshow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getBaseContext() , Comment.class);
                                    intent.putExtra("vid",vid);
                                    intent.putExtra("uid",companyid);
                                    startActivity(intent);
                                }
                            });
                            join.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getBaseContext() , RateCompany.class);
                                    intent.putExtra("vid",vid);
                                    intent.putExtra("uid",companyid);
                                    startActivity(intent);
                                }
                            });

                            // The button's label is replaced with fixed two-line text and its icon
                            // with the rating image.
                            joinTV.setText("تقييم\nالمبادرة");
                            joinimage.setImageResource(R.mipmap.ratingblue);

                        }else if ("1".equals(checkj)){
                            join.setVisibility(View.GONE);
                        }


                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Opens the map only when both coordinates are non-zero; otherwise a no-location
                // toast is shown.
                location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lat != 0 && lang != 0) {
                            Intent intent = new Intent(GroupDetails.this, MapsActivity.class);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lang", lang);
                            startActivity(intent);
                        }else {
                            Toast.makeText(getBaseContext(),getString(R.string.nolocation), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                // The spinner is hidden only after every view and listener has been set.
                linlaHeaderProgress.setVisibility(View.GONE);

            }
        };

        asyncTask.execute();
    }

    /**
     * id is passed to execute, but the request body is built from the userid field, which holds
     * the same value the click handler passes in.
     */
    private void  logout(final int id){

        AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Integer... userIds) {


                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("id",String.valueOf(userid) )
                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://backend.example/logout.php")
                        .post(body)
                        .build();
                try {
                    // The response is closed without being read; a network failure is only
                    // printed, and onPostExecute still runs.
                    client.newCall(request).execute().close();


                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Navigation happens whether or not the server call succeeded, and finish removes
                // this screen from the back stack.
                Intent intent = new Intent(getBaseContext(),MainActivity.class);
                startActivity(intent);
                finish();
            }
        };

        asyncTask.execute(id);

    }
    /**
     * First link of the loading chain: its result decides how getEventDetails treats the join
     * button.
     */
    private void check(){
        AsyncTask<Integer, Void, Void> checkAsyncTask = new AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Hides the button while the status is unknown, so a join cannot be sent before
                // the status has arrived.
                join.setVisibility(View.GONE);
                linlaHeaderProgress.setVisibility(View.VISIBLE);

            }

            @Override
            protected Void doInBackground(Integer... userIds) {


                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uid",String.valueOf(userid) )
                        .addFormDataPart("vid",String.valueOf(vid) )
                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://backend.example/checkjoin.php")
                        .post(body)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    JSONObject json  =  new JSONObject(response.body().string());
                    // On any IO or JSON error the exception is swallowed, and checkjoin keeps its
                    // previous value, which is null on the first run.
                    checkjoin = json.getString("result");


                } catch (IOException | JSONException e) {

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Always continues to the details load, even when the status request failed.
                getEventDetails(checkjoin);
            }
        };

        checkAsyncTask.execute();

    }

}
