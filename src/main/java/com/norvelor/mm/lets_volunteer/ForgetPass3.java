/*
 * This screen is the last step of password recovery, where the user sets a new password. The
 * mobile number arrives from ForgetPass2 in the "CmobileHolder" extra. After connectivity and
 * empty-field checks, the number and password are posted as "umobile" and "upassword" to the
 * ForgetPass3 endpoint on a background thread behind a progress dialog. A reply of "1" shows a
 * confirmation, opens MainActivity and closes this screen. A reply of "0" shows a server-error
 * message, and any other reply only closes the dialog.
 */
package com.norvelor.mm.lets_volunteer;

import android.app.ProgressDialog;
import android.content.Intent;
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

import java.util.HashMap;

public class ForgetPass3 extends AppCompatActivity {

    String HttpURL = "http://api.backend.example/ForgetPass3.php";
    EditText pass;
    Button restore;

    String CmobileHolder;
    String passHolder;
    String finalResult;

    /**
     * Null until the first click runs the empty check.
     */
    Boolean CheckEditText;
    ProgressDialog progressDialog;
    /**
     * Reused across clicks, so a retry overwrites "umobile" and "upassword" with the current
     * values.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass3);

        // This is the number chain passed through steps one and two; it is null if the extra is
        // absent.
        CmobileHolder = getIntent().getStringExtra("CmobileHolder");

        pass = (EditText)findViewById(R.id.passFP3);
        restore = (Button) findViewById(R.id.enterFP3);

        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CheckNetwork.isInternetAvailable(ForgetPass3.this)) //returns true if internet available
                {
                    CheckEditTextIsEmptyOrNot();

                    if (CheckEditText) {
                        // If EditText is not empty and CheckEditText = True then this block will execute.
                        RestorePassFunction(CmobileHolder,passHolder);

                    } else {
                        // If EditText is empty then this block will execute .
                        Toast.makeText(ForgetPass3.this, getString(R.string.fillallfeild), Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    Toast.makeText(ForgetPass3.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Only emptiness is checked; TextUtils.isEmpty treats a password of spaces as filled.
     */
    public void CheckEditTextIsEmptyOrNot(){

        passHolder = pass.getText().toString() ;

        if(TextUtils.isEmpty( passHolder) )
        {
            CheckEditText = false;
        }
        else {
            CheckEditText = true ;
        }

    }


    /**
     * execute passes mobile then password, and doInBackground must read them in that order.
     */
    public void RestorePassFunction(final String mobile , final String password){

        class RestorePassFunctionClass extends AsyncTask<String,Void,String>{

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                // The same cancelable indeterminate dialog as step two; closing it does not stop
                // the request.
                progressDialog = ProgressDialog.show(ForgetPass3.this,getString(R.string.activating),null,true,true);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);

                // Dismissed before the reply is checked, so every reply closes it.
                progressDialog.dismiss();
                if(httpResponseMsg.equals("1")){

                    Toast.makeText(ForgetPass3.this, getString(R.string.restoredone) , Toast.LENGTH_LONG).show();

                    // Recovery ends on the main screen, and finish drops this step from the back
                    // stack.
                    Intent i = new Intent(ForgetPass3.this ,MainActivity.class);
                    startActivity(i);
                    finish();
                } else if(httpResponseMsg.equals("0")){
                    Toast.makeText(ForgetPass3.this, getString(R.string.errorserver), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {

                // params[0] is the mobile number and params[1] is the new password, as passed by
                // execute.
                hashMap.put("umobile",params[0]);
                hashMap.put("upassword",params[1]);

                // The reply string is stored in finalResult and returned to onPostExecute, which
                // compares it with "1" and "0".
                finalResult = httpParse.postRequest(hashMap, HttpURL);

                return finalResult;
            }
        }

        RestorePassFunctionClass restorePassFunctionClass = new RestorePassFunctionClass();

        restorePassFunctionClass.execute(mobile,password);
    }
}
