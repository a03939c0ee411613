/*
 * Shows a three-pane screen of group volunteering events, companies in the user's city and a month
 * calendar of event dates, with a navigation drawer for profile, notifications, my events,
 * contact, about and logout. onCreate wires the views, reads the user's city, id, gender,
 * birthday, photo and name from the Vlets application object, and starts two background loads.
 * getGroupCompany posts the city and fills the company list. getEvents fetches group events,
 * appends them to the shared events list, marks each parsable date on the calendar and installs a
 * day listener that opens Dateshow. Any swipe-to-refresh restarts the activity, and logout clears
 * stored credentials, notifies the server and returns to MainActivity.
 */
package com.norvelor.mm.lets_volunteer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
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

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.squareup.picasso.Picasso;
import com.norvelor.mm.lets_volunteer.Adapters.GroupLIstAdapter;
import com.norvelor.mm.lets_volunteer.Adapters.OAdapter;
import com.norvelor.mm.lets_volunteer.Lists.CompanyList;
import com.norvelor.mm.lets_volunteer.Lists.GroupList;
import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the drawer menu and all three swipe containers report
 * back to this one activity.
 */
public class GroupActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    View companytab;
    /**
     * User's city index from Vlets; getGroupCompany sends it as the "city" form field, and the
     * spinner below never changes it.
     */
    int city;
    private OAdapter adapter1;
    private RecyclerView companyview;
    private GroupLIstAdapter adapter ;
    /**
     * Backing list handed to GroupLIstAdapter; getEvents appends to it on the UI thread, and the
     * calendar day listener reads it to find a clicked date.
     */
    List<GroupList> events;
    /**
     * Backing list handed to OAdapter; getGroupCompany appends rows to it once its request
     * completes.
     */
    List<CompanyList> company;
    View list;
    View celendar;
    String gender;
    String bday;
    int userid;
    String age;
    CompactCalendarView compactCalendar;
    /**
     * Set to dd/MM/yyyy at the end of onCreate; the event-date parsing in getEvents' onPostExecute
     * relies on it. That is fine because onPostExecute is posted to the main thread and cannot run
     * until onCreate has returned.
     */
    DateFormat dateFormat;
    /**
     * day, month and year are overwritten for every event in getEvents' onPostExecute, so
     * afterwards they hold the parts of the last event's date.
     */
    int day;
    int year;
    int y;
    int month;
    /**
     * CcityHolder and selected both receive the spinner position of a real city choice; position
     * 0, the hint, never reaches them.
     */
    int CcityHolder;
    int selected;
    ArrayList<String> dates = new ArrayList<>();
    LinearLayout linlaHeaderProgress;
    /**
     * Field-level loop index shared by the marker loop in onPostExecute and by the calendar day
     * listener; each resets it to 0 before use.
     */
    int i;
    SwipeRefreshLayout swipeRefreshLayout;
    SwipeRefreshLayout swipeRefreshLayout2;
    SwipeRefreshLayout swipeRefreshLayout3;
    String dateshow;
    ImageView groupimage;
    ImageView companyimage;
    ImageView celenderimage;
    Spinner city1;
    /**
     * Spinner labels with index 0 as a hint; getGroupCompany also maps a company's numeric ucity
     * to its label through this array, so it must be filled before that task runs.
     */
    String[] citychoices;
    ImageView photobar;
    String photo;
    LinearLayout profile;
    LinearLayout logout;
    LinearLayout contactus;
    LinearLayout aboutus;
    LinearLayout myevents;
    LinearLayout notification;
    String nameuser;
    TextView namebar;


    ArrayList<CalendarDay> enabledDates =new ArrayList<CalendarDay>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        ((Button) findViewById(R.id.languagevbar)) .setVisibility(View.GONE);

       //----------------------------------------------------------// celender

        compactCalendar = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        // Weeks in the calendar view start on Sunday.
        compactCalendar.setFirstDayOfWeek(Calendar.SUNDAY);

        // Two green markers are placed at fixed epoch-millisecond timestamps before any data
        // loads; the markers for loaded events are added later in getEvents.
        Event ev1 = new Event(Color.GREEN, 1433701251000L, "Some extra data that I want to store.");
        compactCalendar.addEvent(ev1);
        Event ev2 = new Event(Color.GREEN, 1433704251000L);
        compactCalendar.addEvent(ev2);
        compactCalendar.getEvents(1433701251000L);

        // Initial listener: a day click only queries the calendar for that day's events and drops
        // the result. getEvents' onPostExecute replaces it with the listener that opens Dateshow.
        compactCalendar.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {

                compactCalendar.getEvents(dateClicked);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {

            }
        });


        //------------------------------------//

        linlaHeaderProgress=(LinearLayout) findViewById(R.id.linlaHeaderProgress);
        // All three refresh containers share this activity as their listener, so pulling any of
        // them calls onRefresh, which recreates the whole screen.
        swipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout2=(SwipeRefreshLayout) findViewById(R.id.swipe_container2);
        swipeRefreshLayout2.setOnRefreshListener(this);
        swipeRefreshLayout3=(SwipeRefreshLayout) findViewById(R.id.swipe_container3);
        swipeRefreshLayout3.setOnRefreshListener(this);

        groupimage = (ImageView) findViewById(R.id.gruooop);
        companyimage=(ImageView) findViewById(R.id.companylistgroop);
        celenderimage=(ImageView) findViewById(R.id.celenderimage);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Tints the drawer toggle icon with the accent colour so it shows on the toolbar.
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorAccent));
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //-----------------------------------------------//

        city = ((Vlets) this.getApplication().getApplicationContext()).getCityofuser();
        // The user values are read once from the Vlets application object; city and userid must be
        // set here because the requests started further down read them.
        userid = ((Vlets) this.getApplication().getApplicationContext()).getUserid();
        gender=((Vlets) this.getApplication().getApplicationContext()).getGenderofuser();
        bday=((Vlets) this.getApplication().getApplicationContext()).getBdayofuser();

        ///group events


        recyclerView = (RecyclerView) findViewById(R.id.grouplistG);

        ///company list

        companyview = (RecyclerView) findViewById(R.id.companylisthhG);
        // Initial state: only the group event list and its refresh container are visible; the
        // company and calendar panes start hidden.
        companyview.setVisibility(View.GONE);
        swipeRefreshLayout2.setVisibility(View.GONE);
        swipeRefreshLayout3.setVisibility(View.GONE);
        compactCalendar.setVisibility(View.GONE);



        // Both lists are created before the adapters below receive them. The adapters show these
        // same list objects, so the background tasks fill the lists and then call
        // notifyDataSetChanged.
        events = new ArrayList<>();
        company=new ArrayList<>();

//---------------------------------------------------------------//group list

        list = findViewById(R.id.listG);
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group tab: hides the company and calendar panes, shows the event list,
                // highlights this tab with bcolor, resets the other two tabs to groupstyle and
                // swaps in the group-selected icon set.
                companyview.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.GONE);
                swipeRefreshLayout3.setVisibility(View.GONE);
                compactCalendar.setVisibility(View.GONE);


                list.setBackgroundColor(getResources().getColor(R.color.bcolor));
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                {
                    // companytab and celendar are assigned later in onCreate; this listener can
                    // only run on a click after onCreate, so by then they are set.
                    companytab.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                    celendar.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                }
                else
                {
                    companytab.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                    celendar.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                }
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
               groupimage.setImageResource(R.mipmap.listgroup);
                companyimage.setImageResource(R.mipmap.companygroup);
                celenderimage.setImageResource(R.mipmap.celendargroup);




            }
        });
//---------------------------------------------------------------------------------------------// company

        companytab = findViewById(R.id.companyG);
        companytab.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Company tab: hides the event list and calendar, shows the company list and its
                // refresh container, highlights this tab and resets the other two, then shows the
                // company-selected icons.
                recyclerView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout3.setVisibility(View.GONE);
                compactCalendar.setVisibility(View.GONE);
                companyview.setVisibility(View.VISIBLE);
                swipeRefreshLayout2.setVisibility(View.VISIBLE);
                companytab.setBackgroundColor(getResources().getColor(R.color.bcolor));
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                {
                    list.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                    celendar.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                }
                else
                {
                    list.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                    celendar.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                }
               groupimage.setImageResource(R.mipmap.grouppp);
                companyimage.setImageResource(R.mipmap.companylistblue);
                celenderimage.setImageResource(R.mipmap.celendargroup);


            }
        });


//---------------------------------------------------------------------------------------------// celender

        celendar = findViewById(R.id.celendarG);
        celendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar tab: hides both lists and shows the calendar inside the third refresh
                // container, highlights this tab and resets the other two to groupstyle.
                companyview.setVisibility(View.GONE);
                swipeRefreshLayout2.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout3.setVisibility(View.VISIBLE);
                compactCalendar.setVisibility(View.VISIBLE);
                celendar.setBackgroundColor(getResources().getColor(R.color.bcolor));
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                {
                    list.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                    companytab.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                }
                else
                {
                    list.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                    companytab.setBackgroundDrawable(getResources().getDrawable(R.drawable.groupstyle));
                }
                celenderimage.setImageResource(R.mipmap.celenderwhite);
                companyimage.setImageResource(R.mipmap.companygroup);
               groupimage.setImageResource(R.mipmap.grouppp);

            }
        });


     // spinner city bar
        citychoices = new String[]{getString(R.string.regen0), getString(R.string.regen1), getString(R.string.regen2),getString(R.string.regen3),getString(R.string.regen4),getString(R.string.regen5),getString(R.string.regen6),getString(R.string.regen7),getString(R.string.regen8),getString(R.string.regen9),getString(R.string.regen10),getString(R.string.regen11),getString(R.string.regen12),getString(R.string.regen13)};

        // layout managers
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
         // The adapter holds the events list itself, so appending to events and calling
         // notifyDataSetChanged is how new rows appear.
         adapter = new GroupLIstAdapter(this, events);
        recyclerView.setAdapter(adapter);

       companyview.setLayoutManager(new LinearLayoutManager(this));
        // Company adapter built the same way over the company list.
        adapter1 = new OAdapter(this,company);
        companyview.setAdapter(adapter1);
        //check network connection
        if(CheckNetwork.isInternetAvailable(this)) //returns true if internet available
        {
            //Intialize my asyncTask
            getGroupCompany();
        }else{
            // Each load checks connectivity on its own; when offline a toast is shown and that
            // list stays empty until the next refresh recreates the activity.
            Toast.makeText(this,R.string.connectionerror,Toast.LENGTH_LONG).show();
        }
        //check network connection
        if(CheckNetwork.isInternetAvailable(this)) //returns true if internet available
        {
            //Intialize my asyncTask
            getEvents(userid);
        }else{
            Toast.makeText(this,R.string.connectionerror,Toast.LENGTH_LONG).show();
        }

//------------------------------------------------//
        userid =((Vlets)this.getApplication().getApplicationContext()).getUserid();
        city1 = (Spinner)findViewById(R.id.Ccity_spinnerbar);
        photobar =(ImageView) findViewById(R.id.photovbar);
        photo=((Vlets) this.getApplication().getApplicationContext()).getPhotoofuser();
        nameuser=((Vlets) this.getApplication().getApplicationContext()).getNameofuser();
        // Picasso loads the user's photo address from Vlets into the drawer header image.
        Picasso.get().load( photo).into(photobar);
        namebar =(TextView) findViewById(R.id.namevbar);
        namebar.setText(nameuser);

        profile=(LinearLayout) findViewById(R.id.profilevbar);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(getBaseContext(),Vprofile.class);
                startActivity(intent);
            }
        });



        logout = (LinearLayout) findViewById(R.id.logoutbar);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saved username, password and mobile are blanked before any network check, so
                // local credentials are cleared even when offline. In that case the activity stays
                // open, because only the logout task's onPostExecute leaves the screen.
                SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Username", "");
                editor.putString("Password", "");
                editor.putString("mobile", "");
                editor.commit();
                if(CheckNetwork.isInternetAvailable(getBaseContext())) //returns true if internet available
                {
                    //Intialize my asyncTask
                    logout(userid);
                }else{
                    Toast.makeText(getBaseContext(),R.string.connectionerror,Toast.LENGTH_LONG).show();
                }

            }
        });

        contactus=(LinearLayout) findViewById(R.id.contactusvbar);
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(getBaseContext(),ContactUs.class);
                startActivity(intent);
            }
        });

        aboutus=(LinearLayout) findViewById(R.id.aboutusvbar);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(getBaseContext(),AboutUs.class);
                startActivity(intent);
            }
        });

        notification=(LinearLayout) findViewById(R.id.notifybar);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(getBaseContext(),NotificationActivity.class);
                startActivity(intent);
            }
        });






        myevents=(LinearLayout) findViewById(R.id.myeventbar);
        myevents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(getBaseContext(),Myevents.class);
                startActivity(intent);
            }
        });

        // Spinner adapter in which position 0 acts as a hint: isEnabled rejects it and
        // getDropDownView greys it, while every other entry uses bcolor.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.textspinner,citychoices){

            @Override
            public boolean isEnabled(int position){
                if (position == 0)
                {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else
                {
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

                // A hint selection, such as the spinner's initial position 0, is ignored. A real
                // choice is stored in selected and CcityHolder and shown in a toast, but the city
                // field and the company list are not reloaded.
                if(position > 0){
                    Toast.makeText(getApplicationContext(), "Selected : " + selectedItemText, Toast.LENGTH_SHORT).show();
                    selected= position;
                    CcityHolder = position;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
//---------------------------------------//
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
// get today
     Calendar calendar = Calendar.getInstance();
        java.util.Date today = calendar.getTime();
dateFormat.format(today);



    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only otherwise leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }





    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Every drawer menu item just closes the drawer; navigation runs through the LinearLayout
        // click listeners set in onCreate.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }



    /**
     * Loads group events in the background. The request is a plain GET with no parameters, and id1
     * is only passed to execute.
     */
    private void getEvents(int id1){
        final int id = id1;
        //Create object of AsyncTask<parameter1,parameter2,parameter3> and Implement it
        AsyncTask <Integer, Void, Void> asyncTask = new AsyncTask <Integer, Void, Void>() {
            // filled off the UI thread; onPostExecute hands the rows to the adapter's list
            List<GroupList> list = new ArrayList<>();
            // Becomes true only when the whole JSON array has been parsed; any IOException or
            // JSONException leaves it false so onPostExecute shows the server error toast.
            boolean loaded;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                linlaHeaderProgress.setVisibility(View.VISIBLE);

            }

            @Override
            protected Void doInBackground(Integer... postlID) {
                //Do background code
                final OkHttpClient client = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url("http://appserver.example/grouplist.php")
                        .build();
                try {
                    // execute blocks, which is why the call sits in doInBackground rather than on
                    // the UI thread.
                    Response response = client.newCall(request).execute();


                    // The body must be a JSON array of objects that each carry all twelve string
                    // keys below. A missing key throws JSONException and stops the loop, but rows
                    // parsed before it stay in list.
                    JSONArray array = new JSONArray(response.body().string());

                    for (int i =0; i< array.length(); i++){
                        JSONObject object1 = array.getJSONObject(i);

                        GroupList groupList = new GroupList(
                                object1.getString("vtitle"),
                                object1.getString("vdetails"),
                                object1.getString("vsdate"),
                                object1.getString("vneed"),
                                object1.getString("vedate"),
                                object1.getString("vcity"),
                                object1.getString("vagefrom"),
                                object1.getString("vageto"),
                                object1.getString("vgander"),
                                object1.getString("uname"),
                                object1.getString("vid"),
                                object1.getString("uid")

                        );



                        // Rows are collected in the task's own list rather than in events, so the
                        // adapter's list is only touched on the UI thread.
                        list.add(groupList);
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
            protected void onPostExecute(Void postlID) {
                // On failure the toast is shown, but any rows parsed before the error are still
                // appended below.
                if (!loaded) {
                    Toast.makeText(GroupActivity.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                }
                // Appends instead of replacing; getEvents is only called from onCreate, and
                // onRefresh recreates the activity, so rows are not duplicated.
                events.addAll(list);
                adapter.notifyDataSetChanged();
                linlaHeaderProgress.setVisibility(View.GONE);
                Calendar calendar = Calendar.getInstance();
                // Marks every event date on the calendar. getDateG is split on "/" and each part
                // is parsed as an int, so "05/03/2019" gives day 5, month 3, year 2019. A string
                // with fewer than three parts or a non-numeric part throws an exception that is
                // not caught here.
                for(i=0;i<events.size();i++) {

                    String[] separated = events.get(i).getDateG().split("/");
                    String d = separated[0];
                     day =  Integer.parseInt(d);
                    String month1 = separated[1];
                    month =  Integer.parseInt(month1);
                    String year1 = separated[2];
                    year =  Integer.parseInt(year1);
                    try {
                        // The marker time is the parsed local midnight of the event date; a
                        // ParseException skips only that event's marker.
                        Date mDate = dateFormat.parse(events.get(i).getDateG());
                        long timeInMilliseconds = mDate.getTime();
                        Event ev2 = new Event(Color.GREEN, timeInMilliseconds);
                        compactCalendar.addEvent(ev2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                   }

                // Replaces the listener set in onCreate now that events are loaded.
                compactCalendar.setListener(new CompactCalendarView.CompactCalendarViewListener() {
                    @Override
                    public void onDayClick(Date dateClicked) {
                        Context context = getApplicationContext();
                        // Looks for the first event whose parsed date in milliseconds exactly
                        // equals the clicked Date. When parsing fails, timeInMilliseconds stays 0,
                        // so the difference equals the click time and that event cannot match.
                        for(i=0;i<events.size();i++) {
                            long dateClickedt = dateClicked.getTime();
                        long timeInMilliseconds = 0;
                        try {
                            Date mDate = dateFormat.parse(events.get(i).getDateG());
                            timeInMilliseconds = mDate.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        long difference =dateClickedt-timeInMilliseconds;
                            if(difference==0) {
                                // Dateshow receives the event's raw date string under the "date"
                                // extra.
                                Intent intent = new Intent(GroupActivity.this, Dateshow.class);
                                String date = events.get(i).getDateG();
                                intent.putExtra("date", date);
                                startActivity(intent);
                                // Stops at the first match, so only one Dateshow opens even when
                                // several events share the date.
                                break;

                            }

                   }
                    }

                    @Override
                    public void onMonthScroll(Date firstDayOfNewMonth) {

                    }
                });


            }


        };
        asyncTask.execute(id);
    }

    /**
     * Loads the companies for the user's city by posting the city index as a multipart form field.
     */
    private void getGroupCompany () {
        final AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {
            // filled off the UI thread; onPostExecute hands the rows to the adapter's list
            List<CompanyList> list = new ArrayList<>();
            boolean loaded;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                linlaHeaderProgress.setVisibility(View.VISIBLE);

            }

            @Override
            protected Void doInBackground(Integer... getgroups) {
                //Do background code

                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("city",String.valueOf(city))
                        .build();


                // A new OkHttpClient is built for each call, as in getEvents and logout.
                final OkHttpClient client = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url("http://appserver.example/CompanyList.php")
                        .post(body)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    JSONArray array = new JSONArray(response.body().string());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        // ucity indexes citychoices, which holds 14 labels, so only 0 to 13 are
                        // kept; a value of 14 or -1 skips that company instead of throwing.
                        int cityn = object1.getInt("ucity");
                        if (cityn < 0 || cityn >= citychoices.length) {
                            continue;
                        }
                        // Builds each row from uphoto, uname, x, the city label and uid; a missing
                        // key throws JSONException and ends the load with loaded still false.
                        CompanyList companyList = new CompanyList(object1.getString("uphoto"), object1.getString("uname"), object1.getString("x"),   citychoices[cityn],object1.getString("uid"));
                        list.add(companyList);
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
            protected void onPostExecute(Void getgroups) {
                if (!loaded) {
                    Toast.makeText(GroupActivity.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                }
                // As in getEvents, partial rows are appended even after a failure, and the adapter
                // is told to redraw on the UI thread.
                company.addAll(list);
                adapter1.notifyDataSetChanged();
                linlaHeaderProgress.setVisibility(View.GONE);

            }
        };
        asyncTask.execute();
    }



    /**
     * Returns age in whole years as a string: the year difference, minus one if today's day of
     * year is still before the birth day of year. For example, with a year difference of 24,
     * today's day 100 and a birth day 150, the result is 23. month goes straight into
     * Calendar.set, so it is the zero-based Calendar month.
     */
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }

        return String.valueOf(age);
    }

    @Override
    public void onRefresh() {
        // Refresh finishes this instance and starts it again with the same intent, so both lists
        // are rebuilt from scratch instead of being merged.
        finish();
        startActivity(getIntent());

    }

    /**
     * Notifies the server of logout by posting the userid field, not the id1 parameter, as the
     * "id" form field.
     */
    private void logout(int id1){
        final int id = id1;
        //Create object of AsyncTask<parameter1,parameter2,parameter3> and Implement it
        AsyncTask <Integer, Void, Void> asyncTask = new AsyncTask <Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Integer... intgerIdArray) {
                //Do background code


                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("id",String.valueOf(userid))
                        .build();

                final OkHttpClient client = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url("http://appserver.example/logout.php")
                        .post(body)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // The response body is not read; closing it releases the connection.
                    response.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void intgerIdArray) {

                // Runs whether or not the request succeeded, so once the task ends the user always
                // lands on MainActivity, and finish removes this screen from the back stack.
                Intent intent= new Intent(getBaseContext(),MainActivity.class);
                startActivity(intent);
                finish();
            }


        };
        asyncTask.execute(id);
    }
}
