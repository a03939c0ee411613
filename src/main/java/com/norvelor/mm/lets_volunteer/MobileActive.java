/*
 * Checks a mobile activation code with the server and, once the code is accepted, fetches the
 * user's profile and opens GroupActivity. MainActivity passes the mobile in the CmobileHolder
 * extra. The button checks the network and a non-empty code, then ActivateFunction posts the
 * mobile and code on a background task. A reply of "1" chains into getUser, which posts the mobile
 * again to fetch the profile. That profile goes into the Vlets application object and into the
 * preference file and keys MainActivity reads, so its next loadPreferences finds the stored
 * mobile.
 */
package com.norvelor.mm.lets_volunteer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileActive extends AppCompatActivity {
    EditText Mcode;
    Button active;
    String CmobileHolder, McodeHolder;
    String finalResult;
    String HttpURL = "http://api-server.example/Mobile_Active.php";
    /**
     * Null until CheckEditTextIsEmptyOrNot runs; the click handler calls that method before
     * reading this flag.
     */
    Boolean CheckEditText;
    /**
     * One map serves every activation attempt, and each call overwrites umobile and ucode.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();
    ProgressDialog progressDialog;
    int userid;
    String mobileofuser, emailofuser, photoofuser, nameofuser;
    int type;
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
    /**
     * Same file name and keys as MainActivity, so profiles saved here feed its loadPreferences.
     */
    private static final String PREFS_NAME = "preferences";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_active);
        // The mobile typed on the login screen, used by both the activation request and the
        // profile request.
        CmobileHolder = getIntent().getStringExtra("CmobileHolder");
        Mcode = (EditText) findViewById(R.id.McodeV);
        active = (Button) findViewById(R.id.active_btnV);
        active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(MobileActive.this)) {
                    CheckEditTextIsEmptyOrNot();

                    if (CheckEditText) {

                        ActivateFunction(CmobileHolder, McodeHolder);

                    } else {

                        Toast.makeText(MobileActive.this, getString(R.string.fillallfeild), Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(MobileActive.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Copies the code field into McodeHolder and sets CheckEditText to false for an empty string,
     * true otherwise; whitespace alone counts as filled.
     */
    public void CheckEditTextIsEmptyOrNot() {

        McodeHolder = Mcode.getText().toString();


        if (TextUtils.isEmpty(McodeHolder)) {

            CheckEditText = false;

        } else {

            CheckEditText = true;
        }

    }

    public void ActivateFunction(final String mobile, final String code) {

        class ActivateFunctionClass extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                // Indeterminate and cancelable; onPostExecute dismisses it.
                progressDialog = ProgressDialog.show(MobileActive.this, getString(R.string.activating), null, true, true);


            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {

                super.onPostExecute(httpResponseMsg);

                progressDialog.dismiss();

                // "1" accepts the code and "0" rejects it; any other reply only dismisses the
                // dialog, with no message.
                if (httpResponseMsg.equals("1")) {
                    Toast.makeText(MobileActive.this, getString(R.string.activatedone), Toast.LENGTH_LONG).show();
                    getUser(userid);

                } else if (httpResponseMsg.equals("0")) {

                    Toast.makeText(MobileActive.this, getString(R.string.pinnotcorrect), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            protected String doInBackground(String... params) {

                // params arrive in execute order: mobile first, then code.
                hashMap.put("umobile", params[0]);

                hashMap.put("ucode", params[1]);

                // Runs off the main thread; the text returned by HttpParse is the reply checked in
                // onPostExecute.
                finalResult = httpParse.postRequest(hashMap, HttpURL);

                return finalResult;
            }
        }

        ActivateFunctionClass activateFunctionClass = new ActivateFunctionClass();

        activateFunctionClass.execute(mobile, code);
    }
    private void getUser(final int id) {
        AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {
            boolean loaded;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Integer... uids) {

                // The profile is looked up by the mobile in CmobileHolder, sent as multipart form
                // data.
                RequestBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("umobile", CmobileHolder)
                        .build();
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://api-server.example/login2.php")
                        .post(formBody)
                        .build();

                Response response;
                try {
                    response = client.newCall(request).execute();
                    // loaded becomes true only after every field parses; an IO or JSON failure
                    // leaves it false.
                    JSONObject json = new JSONObject(response.body().string());
                    userid=json.getInt("uid");
                    nameofuser= json.getString("uname");
                    mobileofuser=json.getString("umobile");
                    photoofuser=json.getString("uphoto");
                    emailofuser=json.getString("uemail");
                    type= json.getInt("utype");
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
                // On failure the server-error toast shows and the screen stays, so the user can
                // tap again.
                if (!loaded) {
                    Toast.makeText(MobileActive.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                    return;
                }

                ((Vlets) getApplication()).setUsertype(type);

                    ((Vlets) getApplication()).setUserid(userid);
                    ((Vlets) getApplication()).setNameofuser(nameofuser);
                    ((Vlets) getApplication()).setEmailofuser(emailofuser);
                    ((Vlets) getApplication()).setMobileofuser(mobileofuser);
                    ((Vlets) getApplication()).setPhotoofuser(photoofuser);
                    // Every account type is sent to GroupActivity here, while the type value
                    // itself is still stored in Vlets and preferences.
                    Intent intent = new Intent(MobileActive.this,GroupActivity.class);

                    startActivity(intent);
                    // Stores the profile so that MainActivity's loadPreferences routes past login
                    // on a later visit.
                    savePreferences();
                    finish();

            }
        };
        asyncTask.execute(id);
    }
    /**
     * Writes only type, id, mobile, photo, email and name; the status, gender, bday and city keys
     * keep whatever they held before.
     */
    private void savePreferences() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();


        editor.putInt(PREF_TYPE, type);
        editor.putInt(PREF_id, userid);
        editor.putString(PREF_mobile, mobileofuser);
        editor.putString(PREF_photo, photoofuser);
        editor.putString(PREF_email, emailofuser);
        editor.putString(PREF_name, nameofuser);
        editor.commit();

    }

    private void loadPreferences() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        type = settings.getInt(PREF_TYPE, DefaulttypeValue);
        emailofuser = settings.getString(PREF_email, DefaultemailValue);
        photoofuser = settings.getString(PREF_photo, DefaulphotoValue);
        nameofuser = settings.getString(PREF_name, DefaultnameValue);

        mobileofuser = settings.getString(PREF_mobile, DefaultmobileValue);
        userid = settings.getInt(PREF_id, DefaultidValue);


            ((Vlets) getApplication()).setUsertype(type);
            ((Vlets) getApplication()).setUserid(userid);
            Intent intent = new Intent(this, GroupActivity.class);
            startActivity(intent);

            ((Vlets) getApplication()).setNameofuser(nameofuser);
            ((Vlets) getApplication()).setEmailofuser(emailofuser);
            ((Vlets) getApplication()).setMobileofuser(mobileofuser);
            ((Vlets) getApplication()).setPhotoofuser(photoofuser);

            finish();




    }


}
