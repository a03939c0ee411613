/*
 * Builds the screen where the current user fills in a new volunteer event and posts it to the
 * server. onCreate wires the drawer header, two region spinners, the form fields, the date and
 * time buttons, the place picker and the submit button. The picker callbacks store their choices
 * in fields that the submit path reads later. On submit, CheckEditTextIsEmptyOrNot copies the text
 * fields into holder fields and sets CheckEditText, and only when that is true does
 * AddEventFunction send all sixteen values from a background task. Logout clears the stored
 * credentials before calling the server and then returns to MainActivity.
 */
package com.norvelor.mm.lets_volunteer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;
import com.squareup.picasso.Picasso;
import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Listens for drawer item taps and for connection failures of the Places client, which is built
 * with this activity as both its owner and its failure listener.
 */
public class AddEventC extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, GoogleApiClient.OnConnectionFailedListener {
    LinearLayout aboutus;
    /**
     * Gender code sent to the server: 0 for the male labels, 1 for female and 2 for all. The
     * starting 5 means nothing was chosen yet, and validation rejects it.
     */
    int genderchoo = 5;
    int gendergg;
    String nameuser;
    String photo;

    ImageView photobar;
    TextView namebar;
    LinearLayout profile;
    LinearLayout logout;
    LinearLayout notification;
    Spinner city1;
    String[] citychoices;
    /**
     * Position last picked in the drawer header's region spinner; it stays 0, the hint entry,
     * until a real region is chosen.
     */
    int CcityHolder1;
    int selected1;

    LinearLayout contactus;
    Spinner city;
    /**
     * Position of the event region in the form spinner, sent as is. Position 0 is the disabled
     * hint, so validation reads 0 as no city chosen.
     */
    int CcityHolder;
    int selected;
    RadioGroup gender;
    RadioButton checkedgender;
    EditText name;
    EditText des;
    Button startdate;
    Button enddate;
    EditText fromage;
    EditText toage;
    EditText number;
    Button add;

    ImageView maps;
    /**
     * Places client built in onCreate; onStart connects it and onStop disconnects it.
     */
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    /**
     * Request code that onActivityResult matches to recognise the place picker's answer.
     */
    private int PLACE_PICKER_REQUEST = 1;
    /**
     * Event coordinates, filled only by a successful place pick. If no pick happens they stay 0
     * and are sent as "0.0".
     */
    double olatitude = 0;
    double olongitude = 0;
    int userid;

    ProgressDialog progressDialog;
    /**
     * One map is reused for every submission, and each send overwrites the same sixteen keys
     * before posting.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    String HttpURL = "http://eventhost.example/AddeventC.php";
    HttpParse httpParse = new HttpParse();
    String finalResult;
    /**
     * Copies of the text inputs taken by CheckEditTextIsEmptyOrNot just before sending.
     */
    String nameHolder, desHolder, fromageHolder, toageHolder, numberHolder;
    /**
     * Result of the last validation. It stays null until CheckEditTextIsEmptyOrNot runs, which the
     * submit listener always calls before reading it.
     */
    Boolean CheckEditText;

    /**
     * Starting values for both date dialogs; they are set to today in onCreate and then
     * overwritten by whichever date listener fires.
     */
    int year;
    int month;
    int day;
    /**
     * One hour and minute pair per time button; onCreateDialog uses each pair as the opening time
     * of its own dialog.
     */
    int hour;
    int minute;
    int hour2;
    int minute2;
    int hour3;
    int minute3;
    int hour4;
    int minute4;


    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog; each id belongs to one
     * button and one listener.
     */
    static final int DATE_DIALOG_ID = 999;
    static final int DATE_DIALOG_ID2 = 998;
    static final int TIME_DIALOG_ID = 997;
    static final int TIME_DIALOG_ID2 = 996;
    static final int TIME_DIALOG_ID3 = 995;
    static final int TIME_DIALOG_ID4 = 994;

    /**
     * The second time range starts as an empty string and validation never checks it, so it is
     * optional and goes out empty when unset.
     */
    String finaltime3="";
    String finaltime4="";
    /**
     * These stay null until their picker fires. TextUtils.isEmpty treats null as empty, so
     * validation rejects a form whose dates or first range were never picked.
     */
    String finaltime;
    String finaltime2;
    String finaldate;
    String finaldate2;
    Button firstf;
    Button firstt;
    Button secondf;
    Button secondt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_c);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clearing the title leaves the toolbar without title text, so only the drawer toggle
        // shows.
        getSupportActionBar().setTitle(null);

        Button languagevbar=(Button)findViewById(R.id.languagevbar);
        languagevbar.setVisibility(View.GONE);

        final ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
        // The ScrollView takes focus before its children and asks for focus on every touch, which
        // moves focus off a text field when the user touches elsewhere in the scroll area.
        sv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        sv.setFocusable(true);
        sv.setFocusableInTouchMode(true);
        sv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Setting on Touch Listener for handling the touch inside ScrollView
                v.requestFocusFromTouch();
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });







        //bar

        userid = ((Vlets) getApplication().getApplicationContext()).getUserid();
        photobar=(ImageView)findViewById(R.id.photocbar);
        photo=((Vlets) getApplication().getApplicationContext()).getPhotoofuser();
        nameuser=((Vlets) getApplication().getApplicationContext()).getNameofuser();

        // When the stored photo is the server's default person image, the bundled company picture
        // is shown instead; any other URL is loaded as given.
        if(photo.equals("http://eventhost.example/V_photo/person.png")){
            Picasso.get().load(R.mipmap.companyphoto).into(photobar);
        }else{
            Picasso.get().load(photo).into(photobar);
        }

        namebar=(TextView)findViewById(R.id.namecbar);
        namebar.setText(nameuser);
        profile=(LinearLayout)findViewById(R.id.profilecbar);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddEventC.this.getBaseContext(), Cprofile.class);
                startActivity(intent);
            }
        });
        logout=(LinearLayout)findViewById(R.id.logoutcbar);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Credentials are blanked before the network check. When offline, the saved login
                // is already gone even though the screen stays open and only a toast appears.
                SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Username", "");
                editor.putString("Password", "");
                editor.putString("mobile", "");
                editor.commit();
                if(CheckNetwork.isInternetAvailable(AddEventC.this.getBaseContext())){
                    logout(userid);
                }else{
                    Toast.makeText(AddEventC.this.getBaseContext(), R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
        notification=(LinearLayout)findViewById(R.id.notifycbar);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddEventC.this.getBaseContext(), NotificationCActivity.class);
                startActivity(intent);
            }
        });


        ////////spinner

        city1 = findViewById(R.id.Ccity_spinnercbar);

        // Index 0 of this array is the hint text. The adapters below disable it and draw it grey,
        // so a real region is always at position 1 to 13.
        citychoices = new String[]{
                getString(R.string.regen0), getString(R.string.regen1),
                getString(R.string.regen2), getString(R.string.regen3), getString(R.string.regen4), getString(R.string.regen5),
                getString(R.string.regen6), getString(R.string.regen7),
                getString(R.string.regen8), getString(R.string.regen9), getString(R.string.regen10), getString(R.string.regen11),
                getString(R.string.regen12), getString(R.string.regen13)
        };

        // Initializing an ArrayAdapter
        final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                this, R.layout.textspinnergreen, citychoices) {
            @Override
            public boolean isEnabled(int position) {
                // The hint row can't be picked from the drop-down; every other row can.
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
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city1.setAdapter(adapter1);
        city1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                // If user change the default selection
                // First item is disable and it is used for hint
                if (position > 0) {
                    // Notify the selected item text
                    Toast.makeText
                            (getApplicationContext(), "Selected : " + selectedItemText, Toast.LENGTH_SHORT)
                            .show();
                    // Position 0 is skipped, so the initial hint selection at startup doesn't
                    // overwrite the stored position.
                    selected1 = position;
                    CcityHolder1 = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });




        //nav bar

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar icon to the drawer; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.ncolor));
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        name=(EditText)findViewById(R.id.nameAE);
        des=(EditText)findViewById(R.id.desAE);
        startdate=(Button)findViewById(R.id.sdateAE);
        enddate=(Button)findViewById(R.id.edateAE);
        fromage=(EditText)findViewById(R.id.fromAE);
        toage=(EditText)findViewById(R.id.toAE);
        number=(EditText)findViewById(R.id.numberAE);
        gender=(RadioGroup)findViewById(R.id.genderAE);

        contactus=(LinearLayout)findViewById(R.id.contactucvar);
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddEventC.this.getBaseContext(), ContactUsC.class);
                startActivity(intent);
            }
        });
        aboutus=(LinearLayout)findViewById(R.id.aboutuscbar);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddEventC.this.getBaseContext(), AboutUsC.class);
                startActivity(intent);
            }
        });
        city=(Spinner)findViewById(R.id.cityAE);

        // The form spinner gets a freshly built array with the same entries, while the header
        // adapter keeps the first one. The Places client built next is auto-managed by this
        // activity and reports failures to onConnectionFailed.
        citychoices = new String[]{
                getString(R.string.regen0), getString(R.string.regen1),
                getString(R.string.regen2), getString(R.string.regen3), getString(R.string.regen4), getString(R.string.regen5),
                getString(R.string.regen6), getString(R.string.regen7),
                getString(R.string.regen8), getString(R.string.regen9), getString(R.string.regen10), getString(R.string.regen11),
                getString(R.string.regen12), getString(R.string.regen13)
        };

        ///place picker

        mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();

        // Initializing an ArrayAdapter
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,R.layout.textspinnergreen,citychoices){
            @Override
            public boolean isEnabled(int position){
                // The same hint rule as in the header spinner: position 0 can't be picked.
                if(position == 0)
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
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(getResources().getColor(R.color.ncolor));
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        city.setAdapter(adapter);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
                    // Only positions above 0 are stored, so CcityHolder stays 0, and submission
                    // stays blocked, until a real region is picked.
                    selected = position;
                    CcityHolder = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });


        //Date & Time

        firstf =(Button)findViewById(R.id.firstfAE);
        // All four time buttons must be looked up before addListenerOnButton runs, because it
        // attaches a listener to each one.
        firstt =(Button)findViewById(R.id.firsttAE);
        secondf=(Button)findViewById(R.id.secondfAE);
        secondt=(Button)findViewById(R.id.secondtAE);

        // The starting fields are filled before any dialog can be created, so every picker first
        // opens at the current date or time.
        setCurrentDateOnView();
        setCurrentTimeOnView();
        addListenerOnButton();

        // The user id is read again from the application object; the submit listener sends the
        // value held in the field when tapped.
        userid = ((Vlets) getApplication().getApplicationContext()).getUserid();
        add=(Button)findViewById(R.id.addAE);
        add.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The order matters: the connectivity check comes first, then validation, which
                // also fills the holders, and then the send that uses those holders together with
                // the picker fields.
                if(CheckNetwork.isInternetAvailable(AddEventC.this)){
                    CheckEditTextIsEmptyOrNot();
                    if(CheckEditText){
                        AddEventFunction(userid,nameHolder,desHolder,fromageHolder,toageHolder,CcityHolder,numberHolder,genderchoo,finaldate,finaldate2,olatitude,olongitude,finaltime,finaltime2,finaltime3,finaltime4);
                    }else{
                        Toast.makeText(AddEventC.this,R.string.fillallfeild,Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(AddEventC.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });

        maps=(ImageView)findViewById(R.id.mapsAE);
        maps.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    // The result arrives in onActivityResult under PLACE_PICKER_REQUEST. If Play
                    // services is missing or needs repair, the error is printed and a toast is
                    // shown instead.
                    startActivityForResult(builder.build(AddEventC.this), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException
                        | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    Toast.makeText(AddEventC.this, R.string.problem, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer item only closes the drawer; the selected item is never inspected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void genderchAE(View V) {
        // Reads the group's checked button id and then that button's label; the label text, not
        // the id, decides the code.
        this.gendergg = gender.getCheckedRadioButtonId();
        checkedgender=(RadioButton) findViewById(gendergg);
        String genderholder=checkedgender.getText().toString();
        // Arabic and English labels map alike: the male labels give 0, the female ones 1 and the
        // all ones 2. A label that matches none of the six leaves genderchoo unchanged.
        if (genderholder.equals("ذكر")){
            genderchoo=0;
        }else if (genderholder.equals("انثى")){
            genderchoo=1;
        }else if (genderholder.equals("Male")){
            genderchoo=0;
        }else if (genderholder.equals("Female")){
            genderchoo=1;
        }else if (genderholder.equals("All")){
            genderchoo=2;
        }else if (genderholder.equals("الجميع")){
            genderchoo=2;
        }

    }


    // display current date
    public void setCurrentDateOnView() {

        // Only fills year, month and day. The month stays zero-based as Calendar returns it, which
        // is what DatePickerDialog expects.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

    }

    public void addListenerOnButton() {

        // Each button opens its dialog through showDialog. On the first tap for an id this calls
        // onCreateDialog; later taps reuse the dialog already built.
        startdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);

            }

        });

        enddate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID2);
            }

        });

        firstf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(TIME_DIALOG_ID);
            }

        });

        firstt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(TIME_DIALOG_ID2);
            }

        });

        secondf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(TIME_DIALOG_ID3);
            }

        });

        secondt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(TIME_DIALOG_ID4);
            }

        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Both date ids open at the shared year, month and day, while each time id opens at its
        // own hour and minute pair. The false argument selects the 12-hour display, and an unknown
        // id returns null.
        switch (id) {
            case DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener,
                        year, month,day);
            case DATE_DIALOG_ID2:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener2,
                        year, month,day);
            case TIME_DIALOG_ID:
                // set time picker as current time
                return new TimePickerDialog(this, timePickerListener,
                        hour, minute,false);
            case TIME_DIALOG_ID2:
                // set time picker as current time
                return new TimePickerDialog(this, timePickerListener2,
                        hour2, minute2,false);
            case TIME_DIALOG_ID3:
                // set time picker as current time
                return new TimePickerDialog(this, timePickerListener3,
                        hour3, minute3,false);
            case TIME_DIALOG_ID4:
                // set time picker as current time
                return new TimePickerDialog(this, timePickerListener4,
                        hour4, minute4,false);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Both date listeners write the same year, month and day fields, so either pick
            // becomes the starting date of any date dialog created afterwards.
            year = selectedYear;
            month= selectedMonth;
            day = selectedDay;

            // The picker's month is zero-based, hence the +1. Picking day 7 with month index 4
            // gives "7/5/" followed by the year, with no zero padding.
            finaldate=day+"/"+(month+1)+"/"+year;
            startdate.setText(finaldate);
        }
    };

    private DatePickerDialog.OnDateSetListener datePickerListener2
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month= selectedMonth;
            day = selectedDay;

            // The end date uses the same day/month+1/year text format as the start date.
            finaldate2=day+"/"+(month+1)+"/"+year;
            enddate.setText(finaldate2);
        }
    };

    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int selectedHour,
                                      int selectedMinute) {
                    hour = selectedHour;
                    minute = selectedMinute;


                    // The hour runs from 0 to 23 and neither part is padded: 9 hours 5 minutes
                    // gives "9:5", and 14 hours 30 minutes gives "14:30".
                    finaltime=hour+":"+minute;
                    firstf.setText(finaltime);
                }
            };

    private TimePickerDialog.OnTimeSetListener timePickerListener2 =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int selectedHour,
                                      int selectedMinute) {
                    hour2 = selectedHour;
                    minute2 = selectedMinute;

                    // The end of the first range is required by validation just like its start.
                    finaltime2=hour2+":"+minute2;
                    firstt.setText(finaltime2);
                }
            };

    private TimePickerDialog.OnTimeSetListener timePickerListener3 =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int selectedHour,
                                      int selectedMinute) {
                    hour3 = selectedHour;
                    minute3 = selectedMinute;

                    // Start of the second, optional range; it is sent as picked but never checked
                    // before sending.
                    finaltime3=hour3+":"+minute3;
                    secondf.setText(finaltime3);
                }
            };

    private TimePickerDialog.OnTimeSetListener timePickerListener4 =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int selectedHour,
                                      int selectedMinute) {
                    hour4 = selectedHour;
                    minute4 = selectedMinute;

                    finaltime4=hour4+":"+minute4;
                    secondt.setText(finaltime4);
                }
            };

    // display current time
    public void setCurrentTimeOnView() {

        final Calendar calendar = Calendar.getInstance();
        // All four pairs start at the same current hour and minute, read from one Calendar
        // instance.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        hour2 = calendar.get(Calendar.HOUR_OF_DAY);
        minute2 = calendar.get(Calendar.MINUTE);

        hour3 = calendar.get(Calendar.HOUR_OF_DAY);
        minute3 = calendar.get(Calendar.MINUTE);

        hour4 = calendar.get(Calendar.HOUR_OF_DAY);
        minute4 = calendar.get(Calendar.MINUTE);
    }



    public void CheckEditTextIsEmptyOrNot(){

        // Copies the current text of each field into the holders that the send step passes on, so
        // this must run before AddEventFunction.
        nameHolder = name.getText().toString();
        desHolder = des.getText().toString();
        fromageHolder = fromage.getText().toString();
        toageHolder = toage.getText().toString();
        numberHolder = number.getText().toString();

        // The form fails if any text field is empty, the region is still the hint (0), gender is
        // still the sentinel 5, either date is unset, or either end of the first range is unset.
        // The second range and the location are not checked.
        if(TextUtils.isEmpty(nameHolder) || TextUtils.isEmpty(desHolder) || TextUtils.isEmpty(fromageHolder) || TextUtils.isEmpty(toageHolder) || CcityHolder == 0 || TextUtils.isEmpty(numberHolder) || genderchoo == 5 || TextUtils.isEmpty(finaldate) || TextUtils.isEmpty(finaldate2) || TextUtils.isEmpty(finaltime) || TextUtils.isEmpty(finaltime2)){

            CheckEditText = false;

        }
        else {

            CheckEditText = true ;
        }


    }

    /**
     * Each argument is turned into a string in a fixed order, and doInBackground reads them back
     * by index. The execute call and the map keys must stay aligned: index 5 is the region
     * position, 7 the gender code, and 10 and 11 the coordinates.
     */
    public void AddEventFunction(int uid,final String ename, final String edes,final String efromage,final String etoage,final int ecity,final String enumber, final int egenderc,final String firstdate,final String finaldate,final double lat,final double lang,final String time1,final String time2,final String time3,final String time4){

        class AddEventFunctionClass extends AsyncTask<String,Void,String>{

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                // The progress dialog shows only the title, has no message, is indeterminate and
                // can be cancelled by the user.
                progressDialog = ProgressDialog.show(AddEventC.this,getString(R.string.addnewevent),null,true,true);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {

                super.onPostExecute(httpResponseMsg);

                progressDialog.dismiss();
                // A reply of "1" means the event was saved: the user moves to Cmain, and this
                // screen is finished so Back does not return to the filled form. A reply of "0"
                // shows a server error, and any other reply only dismisses the progress dialog.
                if(httpResponseMsg.equals("1")){
                    Toast.makeText(AddEventC.this, R.string.addnewdone, Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(AddEventC.this, Cmain.class);
                    startActivity(intent);
                    finish();

                }else if(httpResponseMsg.equals("0")){
                    Toast.makeText(AddEventC.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {

                // Runs off the main thread. It fills the shared map, and whatever postRequest
                // returns for the URL becomes the result that onPostExecute compares with "1" and
                // "0".
                hashMap.put("uid",params[0]);
                hashMap.put("ename",params[1]);

                hashMap.put("edes",params[2]);
                hashMap.put("efromage",params[3]);
                hashMap.put("etoage",params[4]);
                hashMap.put("ecity",params[5]);
                hashMap.put("enumber",params[6]);
                hashMap.put("egender",params[7]);
                hashMap.put("firstdate",params[8]);
                hashMap.put("finaldate",params[9]);
                hashMap.put("lat",params[10]);
                hashMap.put("lang",params[11]);
                hashMap.put("time1",params[12]);
                hashMap.put("time2",params[13]);
                hashMap.put("time3",params[14]);
                hashMap.put("time4",params[15]);


                finalResult = httpParse.postRequest(hashMap, HttpURL);

                return finalResult;
            }
        }

        // A new task is created on every call because one AsyncTask instance can only be executed
        // once.
        AddEventFunctionClass addEventFunctionClass = new AddEventFunctionClass();

        addEventFunctionClass.execute(String.valueOf(uid),ename, edes,efromage,etoage,String.valueOf(ecity),enumber,String.valueOf(egenderc),firstdate,finaldate,String.valueOf(lat),String.valueOf(lang),time1,time2,time3,time4);
    }

    /**
     * Left empty, so connection failures of the auto-managed Places client are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop ties the client to the time the screen is
        // visible.
        mGoogleApiClient.connect();
    }
    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful pick updates the coordinates; a cancelled picker keeps the previous
        // values, which are 0 if nothing was picked yet.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(data, this);
                 olatitude = place.getLatLng().latitude;
                 olongitude = place.getLatLng().longitude;
                place.getLatLng();
            }
        }
    }
    ////logout
    private void logout(int id){
        // The id is passed to execute, while the request body itself is built from the userid
        // field.
        final int idd=id;
        @SuppressLint("StaticFieldLeak") AsyncTask<Integer,Void,Void> asyncTask=new AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Integer... uids) {
                // Sends the id as a multipart form field to the logout endpoint and closes the
                // response without reading it.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("id", String.valueOf(userid))
                        .build();
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://eventhost.example/logout.php")
                        .post(requestBody)
                        .build();
                try {
                    client.newCall(request).execute().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Opens the start screen and finishes this one, so Back does not lead back into
                // the signed-out form.
                Intent intent = new Intent(AddEventC.this.getBaseContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        asyncTask.execute(idd);
    }
}
