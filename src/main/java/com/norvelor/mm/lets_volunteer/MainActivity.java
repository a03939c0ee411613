/*
 * Login screen that routes a user in either from values saved on an earlier visit or from the
 * server's reply to the typed credentials. onCreate wires the buttons, then loadPreferences runs.
 * If a stored mobile is present, loadPreferences can open GroupActivity or Cmain and finish this
 * screen before any tap. A login tap sends a Volley request, and a successful reply's fields are
 * copied into the Vlets application object. The reply's status and type then pick MobileActive, a
 * blocked notice, GroupActivity or Cmain, and with remember-me checked savePreferences writes the
 * profile. MobileActive writes the same preference file and keys, so a save from either screen
 * feeds the next loadPreferences.
 */
package com.norvelor.mm.lets_volunteer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.LoginRequest;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    EditText etUsername, etPassword;
    CheckBox Remmemberme;
    ImageView userreg, companyreg;
    String username, password;
    TextView ForgetPass;
    /**
     * Birthday parts split from the reply's "ubday" string, day first; they are set only in the
     * type 0 branch.
     */
    int day, month, year;
    /**
     * Whole years from getAge, saved under the bday key in place of the raw birthday string.
     */
    String age;
    TextView forgetpass;
    /**
     * Account type from "utype" or from preferences: 0 opens GroupActivity, 1 opens Cmain.
     */
    int type;
    String nameofuser, emailofuser, photoofuser, userstatus, mobileofuser, usergender, userbday;
    int userid, usercity;
    /**
     * File and key names match those in MobileActive, so both screens read and write one stored
     * profile.
     */
    private static final String PREFS_NAME = "preferences";
    private static final String PREF_UNAME = "Username";
    private static final String PREF_PASSWORD = "Password";
    private final String DefaultUnameValue = "";
    private String UnameValue;
    private String PasswordValue;
    private final String DefaultnameValue = "";
    private static final String PREF_name = "name";

    private final String DefaultmobileValue = "";
    private static final String PREF_mobile = "mobile";

    private final String DefaulphotoValue = "";
    private static final String PREF_photo = "photo";

    private final String DefaultemailValue = "";
    private static final String PREF_email = "email";

    private final int DefaultidValue = 0;
    private static final String PREF_id = "id";
    private final int DefaulttypeValue = 0;
    private static final String PREF_TYPE = "type";
    private final String DefaultstatusValue = "";
    private static final String PREF_STATUS = "status";
    private final String DefaultPasswordValue = "";
    private final String DefaultgenderValue = "";
    private static final String PREF_gender = "gender";
    private final String DefaultbdayValue = "";
    private static final String PREF_bday = "bday";
    private final int DefaultcityValue = 0;
    private static final String PREF_city = "city";
    /**
     * Created on the first login tap, reused by later taps and stopped in onDestroy.
     */
    RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stops the checkblock service each time this screen is created; the type 0 reply and the
        // approved type 1 reply start it again.
        stopService(new Intent(this.getBaseContext(), checkblock.class));

        forgetpass = (TextView) findViewById(R.id.forgetpass);
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, ForgetPass1.class);
                startActivity(intent);
            }
        });
        userreg = (ImageView) findViewById(R.id.userRegister);
        companyreg = (ImageView) findViewById(R.id.CompanyReg);
        Remmemberme = (CheckBox) findViewById(R.id.remmemberme);
        etUsername = (EditText) findViewById(R.id.mobileMA);
        etPassword = (EditText) findViewById(R.id.passMA);

        final Button bLogin = (Button) findViewById(R.id.signinBTN);



        // Must run after etUsername and etPassword are bound because it writes into them; it may
        // start another activity and finish this one.
        loadPreferences();

        userreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UserRigster.class);
                startActivity(intent);
            }
        });

        companyreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CompanyRegister.class);
                startActivity(intent);
            }
        });

        bLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Without a network the request is never built and only a short toast is shown.
                if (CheckNetwork.isInternetAvailable(MainActivity.this)) {

                    // Read at tap time; username is later handed to MobileActive as the mobile to
                    // activate.
                    username = etUsername.getText().toString();
                    password = etPassword.getText().toString();
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // getBoolean throws JSONException when "success" is absent, which
                                // ends in the errorserver toast below, as does any missing field
                                // read after it.
                                boolean success = jsonResponse.getBoolean("success");


                                if (success) {

                                    userid = jsonResponse.getInt("uid");
                                    nameofuser = jsonResponse.getString("uname");
                                    mobileofuser = jsonResponse.getString("umobile");
                                    photoofuser = jsonResponse.getString("uphoto");
                                    emailofuser = jsonResponse.getString("uemail");
                                    userstatus = jsonResponse.getString("ustatus");
                                    usergender = jsonResponse.getString("ugander");
                                    userbday = jsonResponse.getString("ubday");
                                    usercity = jsonResponse.getInt("ucity");
                                    // Status is compared as a string: "0" needs mobile activation,
                                    // "3" is blocked, and anything else goes on to the type check.
                                    // Neither "0" nor "3" reaches savePreferences.
                                    if (userstatus.equals("0")) {
                                        Intent intent = new Intent(MainActivity.this, MobileActive.class);
                                        intent.putExtra("CmobileHolder", username);
                                        startActivity(intent);

                                    } else if (userstatus.equals("3")) {
                                        // Long snackbar whose Email action opens a mailto compose
                                        // screen for the support address.
                                        Snackbar.make(view, getString(R.string.block), Snackbar.LENGTH_LONG)
                                                .setAction("Email", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                                                "mailto", "support@helpdesk.example", null));
                                                        startActivity(emailIntent);
                                                    }
                                                }).show();

                                    } else {
                                        // utype is read only past the status checks, so replies
                                        // with status "0" or "3" need not carry it.
                                        type = jsonResponse.getInt("utype");
                                        ((Vlets) getApplication()).setUsertype(type);

                                        if (type == 0) {
                                            ((Vlets) getApplication()).setUserid(userid);
                                            Intent intent = new Intent(MainActivity.this, GroupActivity.class);
                                            startActivity(intent);

                                            ((Vlets) getApplication()).setNameofuser(nameofuser);
                                            ((Vlets) getApplication()).setEmailofuser(emailofuser);
                                            ((Vlets) getApplication()).setMobileofuser(mobileofuser);
                                            ((Vlets) getApplication()).setPhotoofuser(photoofuser);
                                            ((Vlets) getApplication()).setGenderofuser(usergender);
                                            ((Vlets) getApplication()).setCityofuser(usercity);
                                            // ubday is split on "/" as day/month/year, so
                                            // separated[0] is the day, [1] the month and [2] the
                                            // year.
                                            String[] separated = userbday.split("/");
                                            day = Integer.parseInt(separated[0]);
                                            month = Integer.parseInt(separated[1]);
                                            year = Integer.parseInt(separated[2]);
                                            // Vlets receives the age in years, not the birthday
                                            // string.
                                            age = getAge(year, month, day);
                                            ((Vlets) getApplication()).setBdayofuser(age);

                                            // The checkblock service is started only after the
                                            // session values are set in Vlets, and then this
                                            // screen finishes.
                                            startService(new Intent(MainActivity.this.getBaseContext(), checkblock.class));
                                            finish();

                                        } else if (type == 1) {

                                            // Type 1 accounts open Cmain only with status "2";
                                            // status "1" shows a fixed notice and the form stays.
                                            if (userstatus.equals("2")) {

                                                Intent intent = new Intent(MainActivity.this, Cmain.class);
                                                ((Vlets) getApplication()).setUserid(userid);
                                                ((Vlets) getApplication()).setNameofuser(nameofuser);
                                                ((Vlets) getApplication()).setEmailofuser(emailofuser);
                                                ((Vlets) getApplication()).setMobileofuser(mobileofuser);
                                                ((Vlets) getApplication()).setPhotoofuser(photoofuser);
                                                startService(new Intent(MainActivity.this.getBaseContext(), checkblock.class));
                                                startActivity(intent);
                                                finish();

                                            } else if (userstatus.equals("1")) {

                                                {
                                                    Snackbar.make(view, "لم يتم تفعيل حسابك بعد ,, سيتم التواصل معك قريبا من قبل الادارة", Snackbar.LENGTH_LONG)
                                                            .setAction("Action", null).show();
                                                }
                                            }
                                        }
                                        // Reached for every status other than "0" and "3",
                                        // including a type 1 account at status "1", so those
                                        // values are saved too when the box is checked.
                                        if (Remmemberme.isChecked()) {

                                            savePreferences();
                                        }
                                    }


                                } else {
                                    // A success value of false means the server rejected the
                                    // credentials.
                                    Toast.makeText(MainActivity.this, R.string.usernamorpassuncorrect, Toast.LENGTH_LONG).show();

                                }
                            } catch (JSONException e) {
                                Toast.makeText(MainActivity.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                            }

                        }
                    };

                    LoginRequest loginRequest = new LoginRequest(username, password, responseListener);
                    if (queue == null) {
                        queue = Volley.newRequestQueue(MainActivity.this);
                    }
                    queue.add(loginRequest);
                } else {
                    Toast.makeText(MainActivity.this, R.string.connectionerror, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void savedata() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("userid", userid);
        editor.putString("username", username);
        editor.putString("password", password);


    }

    private void savePreferences() {
        // The private file named by PREFS_NAME, the same one loadPreferences and MobileActive use.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Read again from the fields at save time; the printed UnameValue and PasswordValue below
        // are the values loaded earlier, not these.
        username = etUsername.getText().toString();
        password = etPassword.getText().toString();
        System.out

                .println("onPause save name: " + UnameValue);

        System.out

                .println("onPause save password: " + PasswordValue);

        editor.putString(PREF_UNAME, username);
        // the password is not kept on the device
        editor.remove(PREF_PASSWORD);
        // Together with PREF_mobile and PREF_STATUS, these decide where loadPreferences routes on
        // the next visit.
        editor.putInt(PREF_TYPE, type);
        editor.putString(PREF_STATUS, userstatus);
        editor.putInt(PREF_id, userid);
        editor.putString(PREF_mobile, mobileofuser);
        editor.putString(PREF_photo, photoofuser);
        editor.putString(PREF_email, emailofuser);
        editor.putString(PREF_name, nameofuser);
        editor.putString(PREF_gender, usergender);
        // age holds the years computed in the type 0 branch, so the bday key stores an age string,
        // which loadPreferences later passes to setBdayofuser.
        editor.putString(PREF_bday, age);
        editor.putInt(PREF_city, usercity);
        // commit writes synchronously before returning.
        editor.commit();

    }

    private void loadPreferences() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        UnameValue = settings.getString(PREF_UNAME, DefaultUnameValue);
        // savePreferences removes this key, so after a remembered login this yields the empty
        // default and the password field starts blank.
        PasswordValue = settings.getString(PREF_PASSWORD, DefaultPasswordValue);
        type = settings.getInt(PREF_TYPE, DefaulttypeValue);
        emailofuser = settings.getString(PREF_email, DefaultemailValue);
        photoofuser = settings.getString(PREF_photo, DefaulphotoValue);
        nameofuser = settings.getString(PREF_name, DefaultnameValue);
        userstatus = settings.getString(PREF_STATUS, DefaultstatusValue);
        mobileofuser = settings.getString(PREF_mobile, DefaultmobileValue);
        userid = settings.getInt(PREF_id, DefaultidValue);
        usergender = settings.getString(PREF_gender, DefaultgenderValue);
        userbday = settings.getString(PREF_bday, DefaultbdayValue);
        usercity = settings.getInt(PREF_city, DefaultcityValue);
        etUsername.setText(UnameValue);
        etPassword.setText(PasswordValue);
        System.out

                .println("onResume load name: " + UnameValue);

        System.out

                .println("onResume load password: " + PasswordValue);


        // A stored mobile of two or more characters counts as a remembered session; with the empty
        // default no routing happens and the form stays.
        if (mobileofuser.length() > 1) {

            ((Vlets) getApplication()).setUsertype(type);
            // Same routing as a login reply, but Vlets gets the stored values. Type 1 with any
            // status but "2", or any other type, leaves the form showing.
            if (type == 0) {
                ((Vlets) getApplication()).setUserid(userid);
                Intent intent = new Intent(MainActivity.this, GroupActivity.class);
                startActivity(intent);

                ((Vlets) getApplication()).setNameofuser(nameofuser);
                ((Vlets) getApplication()).setEmailofuser(emailofuser);
                ((Vlets) getApplication()).setMobileofuser(mobileofuser);
                ((Vlets) getApplication()).setPhotoofuser(photoofuser);
                ((Vlets) getApplication()).setGenderofuser(usergender);
                ((Vlets) getApplication()).setBdayofuser(userbday);
                ((Vlets) getApplication()).setCityofuser(usercity);
                finish();

            } else if (type == 1) {

                if (userstatus.equals("2")) {

                    Intent intent = new Intent(MainActivity.this, Cmain.class);
                    ((Vlets) getApplication()).setUserid(userid);
                    ((Vlets) getApplication()).setNameofuser(nameofuser);
                    ((Vlets) getApplication()).setEmailofuser(emailofuser);
                    ((Vlets) getApplication()).setMobileofuser(mobileofuser);
                    ((Vlets) getApplication()).setPhotoofuser(photoofuser);
                    startActivity(intent);
                    finish();

                } else if (userstatus.equals("1")) {

                    {

                    }
                }
            }
        }
    }

    /**
     * Turns a birthday into whole years: the year difference, minus one if this year's birthday is
     * still ahead. Example: a year difference of 25 with today's month index 2 and a birth month
     * index of 5 (month 6 minus one) returns 24.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Calendar months are zero-based
        dob.set(year, month - 1, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // When the months are equal, the day decides: an earlier day of the month also means the
        // birthday has not come yet.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(age);
    }

    @Override
    protected void onDestroy() {
        // queue exists only after a login tap; stop halts its dispatch threads.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. It brings SplashScreen forward with CLEAR_TOP, which clears
        // the activities above it if it is already in the stack, and passes EXIT=true for it to
        // read.
        Intent intent = new Intent(this.getApplicationContext(), SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

}
