/*
 * Shows the details of one volunteer event, whose id arrives as the "vid" intent extra, and lets
 * the signed-in user ask to join it. onCreate wires the toolbar, drawer and views. If a connection
 * is available, it then calls getEventDetails, which posts vid to the server in the background,
 * stores the JSON fields in this activity's String fields and copies them into the views in
 * onPostExecute. The join button posts the user id from the Vlets application object together with
 * vid through HttpParse, and reports a "1" or "0" reply in a toast. Both requests run as
 * AsyncTasks, so their results reach the UI only in onPostExecute.
 */
package com.norvelor.mm.lets_volunteer;

import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import me.anwarshahriar.calligrapher.Calligrapher;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailsC extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * numberOfDays is written only in the details task's onPostExecute. userid is read once in
     * onCreate and then passed to every join request.
     */
    int numberOfDays, userid;

    /**
     * Written on the worker thread by getEventDetails and read in its onPostExecute, which runs
     * after doInBackground returns. city holds a numeric string used as an index into citychoices.
     */
    String title, des, city, date,enddate, reg, company, startage, endage, numberofuser;
    String gender, vid;
    /**
     * Endpoint for the join request; HttpParse.postRequest sends hashMap to it.
     */
    String HttpURL = "http://volunteer-backend.example/join.php";
    TextView dateTV, cityTV, ageTV, genderTV, titleTV, desTV, needTV, daysTV, companyTV, shareTV;
    View groupview;
    /**
     * One map shared by every join request; each call overwrites the "uid" and "vid" keys instead
     * of building a new map.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    Boolean CheckEditText;
    String finalResult;
    HttpParse httpParse = new HttpParse();

    ProgressDialog progressDialog;
    LinearLayout join;

    /**
     * Region labels indexed by the numeric city code the server returns.
     */
    String[] citychoices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        Button language = findViewById(R.id.languagevbar);
        language.setVisibility(View.GONE);

        Calligrapher calligrapher = new Calligrapher(this);
        calligrapher.setFont(this, "fonts/GE_SS_Two_Light.otf", true);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorAccent));
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        dateTV = (TextView) findViewById(R.id.dateGD);
        titleTV = (TextView) findViewById(R.id.titleGD);
        desTV = (TextView) findViewById(R.id.desGD);
        needTV = (TextView) findViewById(R.id.needGD);
        daysTV = (TextView) findViewById(R.id.daysGD);
        cityTV = (TextView) findViewById(R.id.cityGD);
        ageTV = (TextView) findViewById(R.id.ageGD);
        genderTV = (TextView) findViewById(R.id.genderGD);
        companyTV = (TextView) findViewById(R.id.companyGD);
        join = (LinearLayout) findViewById(R.id.wanttodoGD);
        shareTV = (TextView) findViewById(R.id.shareGD);
        groupview = findViewById(R.id.groupview);

        // The event id used by both the details request and the join request.
        vid = getIntent().getStringExtra("vid");

        // date, title and des have not been loaded yet here; onPostExecute of getEventDetails sets
        // these views again once the details arrive.
        dateTV.setText(date);
        titleTV.setText(title);
        desTV.setText(des);
        companyTV.setVisibility(View.GONE);
        groupview.setVisibility(View.GONE);


        // Fourteen entries, so valid city codes are 0 to 13.
        citychoices = new String[]{getString(R.string.regen0), getString(R.string.regen1), getString(R.string.regen2),
                getString(R.string.regen3), getString(R.string.regen4), getString(R.string.regen5),
                getString(R.string.regen6), getString(R.string.regen7), getString(R.string.regen8),
                getString(R.string.regen9), getString(R.string.regen10), getString(R.string.regen11), getString(R.string.regen12), getString(R.string.regen13)};

        // Relies on the application object being a Vlets instance; the cast throws otherwise.
        userid = ((Vlets) this.getApplication().getApplicationContext()).getUserid();

        // Each tap that passes the connectivity check starts its own join request.
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetwork.isInternetAvailable(GroupDetailsC.this)) {

                    JoinFunction(userid, vid);

                } else {
                    Toast.makeText(GroupDetailsC.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Without a connection the details are never requested, so the views keep whatever
        // onCreate put in them.
        if (CheckNetwork.isInternetAvailable(GroupDetailsC.this)) {

            getEventDetails();

        } else {
            Toast.makeText(GroupDetailsC.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
        }


    }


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
        return true;
    }

    // HTTP insert request
    public void JoinFunction(final int uid, final String vid) {

        // params[0] is the user id as text and params[1] is the event id, matching the order
        // passed to execute below.
        class JoinFunctionClass extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                // Only the exact replies "1" and "0" produce a toast; any other body shows
                // nothing.
                if (httpResponseMsg.equals("1")) {
                    Toast.makeText(GroupDetailsC.this, R.string.join, Toast.LENGTH_SHORT).show();


                } else if (httpResponseMsg.equals("0")) {
                    Toast.makeText(GroupDetailsC.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Runs off the UI thread, so the shared map and finalResult are written from the
                // worker thread.
                hashMap.put("uid", params[0]);
                hashMap.put("vid", params[1]);
                finalResult = httpParse.postRequest(hashMap, HttpURL);
                return finalResult;
            }
        }
        JoinFunctionClass joinFunctionClass = new JoinFunctionClass();
        // AsyncTask<String,...> takes only strings, so the int id is converted before it is passed
        // in.
        joinFunctionClass.execute(String.valueOf(uid), vid);
    }


    /**
     * Loads one event's details by vid and fills the views; on a network or JSON error it shows a
     * server-error toast instead.
     */
    private void getEventDetails() {

        AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {
            // Set only after every getString below succeeds. A missing key throws JSONException,
            // leaves this false, and no view is updated.
            boolean loaded;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Integer... uids) {


                RequestBody reqbody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("vid", String.valueOf(vid))

                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://volunteer-backend.example//Numberofuser.php")
                        .post(reqbody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // The body must be a single JSON object that contains all ten keys read below.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    numberofuser= jsonObject.getString("count");
                    reg= jsonObject.getString("vneed");
                    city= jsonObject.getString("vcity");
                    startage= jsonObject.getString("vagefrom");
                    endage= jsonObject.getString("vageto");
                    date= jsonObject.getString("vsdate");
                    enddate= jsonObject.getString("vedate");
                    title= jsonObject.getString("vtitle");
                    des= jsonObject.getString("vdetails");
                    gender= jsonObject.getString("vgander");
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
                // Stops before any field is used, so a partly parsed response never reaches the
                // views.
                if (!loaded) {
                    Toast.makeText(GroupDetailsC.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                    return;
                }

                if(numberofuser!=null) {
                    shareTV.setText(numberofuser);}
                needTV.setText(reg);
                dateTV.setText(date);
                titleTV.setText(title);
                desTV.setText(des);
                // Gender code "0", "1" or "2" selects a fixed label; any other code leaves
                // genderTV unchanged.
                if (gender.equals("0")){
                    genderTV.setText("ذكر");
                }
                else if (gender.equals("1")){
                    genderTV.setText("انثى");
                }
                else if(gender.equals("2")){
                    genderTV.setText("الجميع");
                }


                // A city code of "3" shows citychoices[3]. A non-numeric value or one outside 0 to
                // 13 throws here.
                cityTV.setText(citychoices[(Integer.parseInt(city))]);


                ageTV.setText(startage + "-" + endage);




                // parse the start and end dates to count the days between them
                Calendar cal = Calendar.getInstance();
                // Both dates must be in day/month/year form, for example two digits, two digits
                // and four digits separated by slashes.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                sdf.format(cal.getTime());

                Date StartDate = null;
                Date FinishDate = null;
                try {
                    StartDate = sdf.parse(date);
                    FinishDate = sdf.parse(enddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // getTime gives milliseconds since the epoch, so the difference below is in
                // milliseconds.
                long from = StartDate.getTime();
                long to = FinishDate.getTime();
                // One day is 1000*60*60*24 = 86,400,000 ms, so a gap of 864,000,000 ms gives 10.
                // The integer division drops any partial day, and an end date before the start
                // date gives a negative count.
                numberOfDays = (int) ((to - from) / (1000 * 60 * 60 * 24));
                daysTV.setText(String.valueOf(numberOfDays));





            }


        };
        // The task takes no parameters; it reads vid straight from the activity field.
        asyncTask.execute();
    }




}
