/*
 * Shows one volunteering suggestion passed in through Intent extras (title, description, author
 * name and the vid identifier), together with a navigation drawer whose header shows the signed-in
 * user's photo and name. On creation it wires every header entry to its screen, fills the city
 * spinner, and hides the "did it" controls if the per-suggestion preference says so. When a
 * network is available, getNumberOfReg posts vid to the server on a background task and then
 * writes the registered count and rating into the views. Logout clears the stored credentials,
 * posts the user id, and returns to MainActivity.
 */
package com.norvelor.mm.lets_volunteer;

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
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer item listener. The suggestion data comes only from the launching Intent,
 * and the count and rating come from a single server call made in onCreate.
 */
public class SuggestPage extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    TextView titleTV,nameTV,regTV,desTV,youdidit;
    Button didit;
    /**
     * Holds the 1-based spinner position of the last real city choice; it stays 0 until the user
     * picks something other than the hint.
     */
    int selected;
    RatingBar ratingBar;
    LinearLayout notification,myevents,comments,profile,logout, contactus, aboutus;
    Spinner city;
    int userid;
    /**
     * Set together with selected on every valid spinner choice, so the two always hold the same
     * value.
     */
    int CcityHolder;
    ImageView photobar;
    /**
     * vid comes from the "vid" extra and is passed on to the comment screens and the count
     * request.
     */
    String photo,nameuser,rate,vid;

    TextView namebar;

    LinearLayout linlaHeaderProgress;
    String title,des,name;
    /**
     * Stays null unless the server reply parses and contains "count"; onPostExecute uses that null
     * to decide between showing data and an error toast.
     */
    String numberofuser;
    String[] citychoices;
    /**
     * Defaults to true, meaning the "did it" controls stay visible unless the stored flag says
     * otherwise.
     */
    Boolean btncheck = false;
    /**
     * Preference file whose name and key are both "btnd" followed by vid, so each suggestion has
     * its own flag; a null vid gives the name "btndnull".
     */
    SharedPreferences btn2 = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or they all return null.
        setContentView(R.layout.activity_suggest_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the default activity title so that only the custom toolbar content shows.
        getSupportActionBar().setTitle(null);
        Button language = (Button) findViewById(R.id.languagevbar);
        language.setVisibility(View.GONE);
        linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
        // The application object, cast to Vlets, supplies the user id later posted by logout.
        userid=((Vlets) this.getApplication().getApplicationContext()).getUserid();

        city=(Spinner)findViewById(R.id.Ccity_spinnerbar);
        // The array index equals the spinner position. Entry 0 is the hint, which the adapter
        // below disables and greys out.
        citychoices = new String[]{getString(R.string.regen0),getString(R.string.regen1),getString(R.string.regen2),
                getString(R.string.regen3),getString(R.string.regen4),getString(R.string.regen5),
                getString(R.string.regen6),getString(R.string.regen7),getString(R.string.regen8),
                getString(R.string.regen9),getString(R.string.regen10),getString(R.string.regen11),
                getString(R.string.regen12),getString(R.string.regen13)};

        //header part//
        photobar=(ImageView)findViewById(R.id.photovbar);
        photo=((Vlets) this.getApplication().getApplicationContext()).getPhotoofuser();
        nameuser=((Vlets) this.getApplication().getApplicationContext()).getNameofuser();
        // Picasso loads the photo asynchronously, so the header image may appear after the screen
        // does.
        Picasso.get().load(photo).into(photobar);
        namebar=(TextView)findViewById(R.id.namevbar);
        namebar.setText(nameuser);

        profile=(LinearLayout)findViewById(R.id.profilevbar);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotoprofile = new Intent(getBaseContext(),Vprofile.class);
                startActivity(gotoprofile);
            }
        });
        //logout
        logout=(LinearLayout)findViewById(R.id.logoutbar);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved credentials are blanked and committed before the network check.
                // Without a connection, only the toast shows and this activity stays open, with
                // the credentials already cleared.
                SharedPreferences getdata=getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor edit=getdata.edit();
                edit.putString("Username", "");
                edit.putString("Password", "");
                edit.putString("mobile", "");
                edit.commit();
                // The server logout and the jump to MainActivity happen only when a connection is
                // available.
                if ( CheckNetwork.isInternetAvailable(SuggestPage.this.getBaseContext()) ){
                    logout(userid);
                }
                else{
                    Toast.makeText(SuggestPage.this.getBaseContext(), R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
        //contactus
        contactus=(LinearLayout)findViewById(R.id.contactusvbar);
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goconatactus = new Intent(SuggestPage.this.getBaseContext(),ContactUs.class);
                SuggestPage.this.startActivity(goconatactus);
            }
        });
        //aboutus
        aboutus=(LinearLayout)findViewById(R.id.aboutusvbar);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goaboutus = new Intent(SuggestPage.this.getBaseContext(),AboutUs.class);
                SuggestPage.this.startActivity(goaboutus);
            }
        });


        //notification
        notification=(LinearLayout)findViewById(R.id.notifybar);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotonotification = new Intent(getBaseContext(),NotificationActivity.class);
                startActivity(gotonotification);
            }
        });
        //my events
        myevents=(LinearLayout)findViewById(R.id.myeventbar);
        myevents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotomyevents = new Intent(getBaseContext(),Myevents.class);
                startActivity(gotomyevents);
            }
        });

        //city
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(SuggestPage.this, R.layout.textspinner, citychoices){
            @Override
            public boolean isEnabled(int position){
                // Returning false for position 0 makes the hint row unselectable in the dropdown.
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
            public View getDropDownView(int position, View convertView, ViewGroup parent){
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The hint row is grey and every real city uses the app color; both branches set
                // the color because dropdown views are recycled.
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(getResources().getColor(R.color.bcolor));
                }
                return view;
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(spinnerAdapter);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Get the spinner selected item text
                String selectedItemText = (String) parent.getItemAtPosition(position);

                // The spinner reports position 0 when it first shows the hint, and that call is
                // ignored. For example, picking the third entry stores 2 in both selected and
                // CcityHolder and shows a toast with its text.
                if(position > 0){
                    Toast.makeText(getApplicationContext(),"Selected : "+selectedItemText, Toast.LENGTH_SHORT).show();

                    selected=position;
                    CcityHolder=position;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        //catch intent
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        des= intent.getStringExtra("des");
        name=intent.getStringExtra("username");
        vid=intent.getStringExtra("vid");


        //Text views
        titleTV= (TextView) findViewById(R.id.titleSP);
        desTV = (TextView)findViewById(R.id.desSP);
        nameTV=(TextView)findViewById(R.id.usernameSP);
        regTV=(TextView)findViewById(R.id.regSP);
        didit=(Button)findViewById(R.id.diditSP);
        comments=(LinearLayout)findViewById(R.id.commentSP);
        ratingBar=(RatingBar)findViewById(R.id.ratingSP);
        youdidit=(TextView)findViewById(R.id.youdiditSP);

        titleTV.setText(title);
        desTV.setText(des);
        nameTV.setText(name);
        //take me to comment page
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotocomments = new Intent(SuggestPage.this.getBaseContext(),Comment.class);
                // The comment screen receives the same vid, so it works on this suggestion.
                gotocomments.putExtra("vid",vid);
                SuggestPage.this.startActivity(gotocomments);
            }
        });


        // hide the "did it" button once it was used for this suggestion
        btn2= getSharedPreferences("btnd"+vid,MODE_PRIVATE);
        // Only an explicitly stored false hides the button and the "you did it" text; a missing
        // key keeps both visible.
        btncheck=btn2.getBoolean("btnd"+vid,true);
        if (!btncheck){
            didit.setVisibility(View.GONE);

            youdidit.setVisibility(View.GONE);



        }


        //did it
        didit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotosuggestcomment = new Intent(SuggestPage.this.getBaseContext(),SuggestComment.class);
                // SuggestComment gets vid so it can act on this suggestion.
                gotosuggestcomment.putExtra("vid",vid);
                SuggestPage.this.startActivity(gotosuggestcomment);
            }
        });




        //page stuf
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's hamburger icon to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Without a connection the count and rating are never requested, so those views keep their
        // layout defaults.
        if ( CheckNetwork.isInternetAvailable(SuggestPage.this) ){
            //get the number of registered users and the rating
            getNumberOfReg();
        }
        else {
            Toast.makeText(this, R.string.connectionerror,
                    Toast.LENGTH_LONG).show();
        }

    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Every menu item just closes the drawer; navigation happens through the header
        // LinearLayouts instead.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    // loads the number of registered users and the rating
    private void getNumberOfReg() {
        // Network work runs in doInBackground off the UI thread, and the view updates run in
        // onPostExecute back on it. The shared fields numberofuser and rate carry the result
        // between the two.
        AsyncTask<Integer, Void, Void> task=new AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress header is shown before the request starts and hidden again at the
                // end of onPostExecute, whether or not the request succeeded.
                linlaHeaderProgress.setVisibility(View.VISIBLE);

            }

            @Override
            protected Void doInBackground(Integer...vids) {

                //take info from web
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)

                        .addFormDataPart("vid", String.valueOf(vid))


                        .build();
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://volunteer-app.example//Numberofreg.php")
                        .post(requestBody)
                        .build();

                try {
                    // execute blocks until the reply arrives, which is acceptable only because
                    // this runs on the background thread.
                    Response response = client.newCall(request).execute();
                    JSONObject json = new JSONObject(response.body().string());
                    // getString throws JSONException when "count" is missing. numberofuser then
                    // stays null and the error toast appears.
                    numberofuser = json.getString("count");
                    // a suggestion with no ratings yet may answer no rate or null
                    rate = json.optString("rate");


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;

            }
            @Override
            protected void onPostExecute(Void aVoid) {
                if(numberofuser!=null){
                    regTV.setText(numberofuser);
                    try {
                        // A rate of "3.5" shows three and a half stars; an empty string or the
                        // text "null" throws NumberFormatException and the bar is set to 0.
                        ratingBar.setRating(Float.parseFloat(rate));
                    } catch (NumberFormatException e) {
                        ratingBar.setRating(0);
                    }

                } else {
                    // Reached when the request failed or the reply had no count, so the user sees
                    // a server error instead of stale values.
                    Toast.makeText(SuggestPage.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                }


                //hide the bar
                linlaHeaderProgress.setVisibility(View.GONE);
            }
        };
        task.execute();
    }
    //logout function
    private void logout (int id) {
        // Same AsyncTask pattern as getNumberOfReg, but it posts the user id and ignores the reply
        // body.
        AsyncTask<Integer, Void, Void> task=new AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Integer...vids) {

                //take info from web
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)

                        .addFormDataPart("id", String.valueOf(userid))


                        .build();
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://volunteer-app.example/logout.php")
                        .post(requestBody)
                        .build();

                try {
                    // The response is closed at once because only the request's effect matters and
                    // its connection must be released.
                    client.newCall(request).execute().close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;

            }
            @Override
            protected void onPostExecute(Void aVoid) {


                // onPostExecute runs even after an IOException, so the app always moves to
                // MainActivity once this task finishes.
                Intent intent = new Intent(SuggestPage.this.getBaseContext(), MainActivity.class);
                startActivity(intent);
                // Finishing this activity keeps the back button from returning to this screen
                // after logout.
                finish();
            }
        };
        task.execute(id);
    }
}
