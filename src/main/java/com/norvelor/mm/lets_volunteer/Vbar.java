/*
 * Side-menu screen for a signed-in volunteer. It shows the user's photo and name from the
 * application object and opens the profile, contact, about, notification and my-events screens.
 * Logout blanks the saved login in shared preferences, then, if the network is up, posts the user
 * id to a logout script on a background task and returns to MainActivity. A city spinner with a
 * hint row records the chosen position in fields.
 */
package com.norvelor.mm.lets_volunteer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;

import java.io.IOException;

import me.anwarshahriar.calligrapher.Calligrapher;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Vbar extends AppCompatActivity {
    LinearLayout profile,logout,contactus,aboutus,notification,myevents;
    Spinner city;
    String[] citychoices;
    int selected,CcityHolder;
    TextView namebar;
    ImageView photobar ;
    String photo,nameuser;
    /**
     * Read once in onCreate; the logout request sends this value.
     */
    int userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vbar);

        Calligrapher calligrapher = new Calligrapher(this);
        // Applies a font file from the app's assets to the text views in this activity.
        calligrapher.setFont(this,"fonts/GE_SS_Two_Light.otf",true);
        // The application object must be a Vlets instance, or this cast throws ClassCastException.
        userid = ((Vlets) getApplication().getApplicationContext()).getUserid ();
        city = (Spinner) findViewById(R.id.Ccity_spinnerbar);

        citychoices = new String[]
                {
                        getString(R.string.regen0),getString(R.string.regen1),getString(R.string.regen2)
                        ,getString(R.string.regen3),getString(R.string.regen4),getString(R.string.regen5)
                        ,getString(R.string.regen6),getString(R.string.regen7),getString(R.string.regen8)
                        ,getString(R.string.regen9),getString(R.string.regen10),getString(R.string.regen11)
                        ,getString(R.string.regen12),getString(R.string.regen13)
                };
        photobar=(ImageView)findViewById(R.id.photovbar);
        photo = ((Vlets) getApplication().getApplicationContext()).getPhotoofuser();
        nameuser = ((Vlets) getApplication().getApplicationContext()).getNameofuser();
            // Picasso loads the photo in the background and sets it on the image view when it
            // arrives.
            Picasso.get().load(photo).into(photobar);

        namebar = (TextView)findViewById(R.id.namevbar);
        namebar.setText(nameuser);
        profile = (LinearLayout) findViewById(R.id.profilevbar);
        profile.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Vbar.this.getBaseContext(),Vprofile.class);
                Vbar.this.startActivity(intent);

            }
        });
        logout = (LinearLayout) findViewById(R.id.logoutbar);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs;
                // Blanks the same three keys in the preferences file before the network check, so
                // the stored login is cleared even when offline and the screen stays open.
                prefs = Vbar.this.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Username", "");
                editor.putString("Password", "");
                editor.putString("mobile", "");
                // commit writes to storage synchronously, so the blanked values are saved before
                // the request starts.
                editor.commit();
                // Without a connection only the toast shows; no request is made and there is no
                // navigation.
                if (CheckNetwork.isInternetAvailable(Vbar.this.getBaseContext())) {
                    logout(userid);
                }else {
                    Toast.makeText(Vbar.this.getBaseContext(), R.string.connectionerror, Toast.LENGTH_LONG).show();

                }


            }
        });
        contactus = (LinearLayout) findViewById(R.id.contactusvbar);
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Vbar.this.getBaseContext(),ContactUs.class);
                Vbar.this.startActivity(intent);

            }
        });
        aboutus = (LinearLayout) findViewById(R.id.aboutusvbar);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Vbar.this.getBaseContext(),AboutUs.class);
                Vbar.this.startActivity(intent);

            }
        });

        notification = (LinearLayout) findViewById(R.id.notifybar);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Vbar.this.getBaseContext(),NotificationActivity.class);
                Vbar.this.startActivity(intent);

            }
        });

        myevents = (LinearLayout) findViewById(R.id.myeventbar);
        myevents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Vbar.this.getBaseContext(),Myevents.class);
                Vbar.this.startActivity(intent);

            }
        });

        // Same hint-first adapter as elsewhere: row 0 is grayed and cannot be selected.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,R.layout.textspinner,citychoices) {
            @Override
            public boolean isEnabled(int position) {
                return position!=0;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(getResources().getColor(R.color.bcolor));
                }
                return view;
            }
        };
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapter1);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                // If user change the default selection
                // First item is disable and it is used for hint
                if(position > 0){
                    // Notify the selected item text
                    Toast.makeText
                            (getApplicationContext(), "Selected : " + selectedItemText, Toast.LENGTH_SHORT)
                            .show();
                    // Only real choices above 0 are recorded; the initial hint selection leaves
                    // both fields at 0.
                    selected = position;
                    CcityHolder=position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
    private void logout(int id){
        // Runs the logout request off the main thread; its result type is Void because the reply
        // is not read.
        class LogoutTask extends AsyncTask<Integer, Void, Void> {

            @Override

            protected void onPreExecute() {

                super.onPreExecute();

            }

            @Override

            protected Void doInBackground(Integer... ids) {

                // The body uses the userid field, not the ids passed to execute; both carry the
                // same value from logout(userid).
                RequestBody requestBody = new MultipartBody.Builder()

                        .setType(MultipartBody.FORM)

                        .addFormDataPart("id", String.valueOf(userid))




                        .build();



                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()

                        .url("http://appserver.example/logout.php")

                        .post(requestBody)

                        .build();



                try {

                    // The reply body is not read; close releases the connection.
                    client.newCall(request).execute().close();

                } catch (IOException e) {

                    // A network failure is only printed; doInBackground still returns, so
                    // onPostExecute still moves to MainActivity.
                    e.printStackTrace();

                }

                return null;

            }

            @Override

            protected void onPostExecute(Void aVoid) {

                // Opens MainActivity after the request finishes or fails, and finish takes this
                // menu off the back stack.
                Intent intent=new Intent(Vbar.this.getBaseContext(),MainActivity.class);
                Vbar.this.startActivity(intent);
                finish();
            }

        }



        LogoutTask logoutTask = new LogoutTask();
        // The id passed here reaches doInBackground as ids, which the request does not read.
        logoutTask.execute(id);
    }

}
