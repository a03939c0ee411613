/*
 * This screen is the second step of password recovery, where the user enters the code sent to the
 * number chosen in ForgetPass1. That number arrives in the "CmobileHolder" extra. After
 * connectivity and empty-field checks, the number and code are posted as "umobile" and "ucode" to
 * the ForgetPass2 endpoint on a background thread behind a progress dialog. A reply of "1" opens
 * ForgetPass3 with the same number and closes this screen. A reply of "0" shows a wrong-PIN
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

public class ForgetPass2 extends AppCompatActivity {

    String HttpURL = "http://api.backend.example/ForgetPass2.php";
    EditText Mcode;
    Button active;

    String CmobileHolder;
    String McodeHolder;
    String finalResult;

    /**
     * Set by CheckEditTextIsEmptyOrNot on each click, and null before the first one.
     */
    Boolean CheckEditText;
    ProgressDialog progressDialog;
    /**
     * Shared by every request from this screen; each put overwrites the previous value of its key.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass2);

        // The number is read once here; getStringExtra returns null if the screen was started
        // without this extra.
        CmobileHolder = getIntent().getStringExtra("CmobileHolder");

        Mcode = (EditText) findViewById(R.id.codeFP2);
        active = (Button)findViewById(R.id.sendFP2);

        active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(ForgetPass2.this)) //returns true if internet available
                {
                    CheckEditTextIsEmptyOrNot();

                    if (CheckEditText) {
                        // If EditText is not empty and CheckEditText = True then this block will execute.
                        CheckCodeFunction(CmobileHolder,McodeHolder);

                    } else {
                        // If EditText is empty then this block will execute .
                        Toast.makeText(ForgetPass2.this, getString(R.string.fillallfeild), Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    Toast.makeText(ForgetPass2.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });

    }



    /**
     * Only the code is checked here, because the number came from the previous screen.
     */
    public void CheckEditTextIsEmptyOrNot(){

        McodeHolder = Mcode.getText().toString() ;


        if(TextUtils.isEmpty( McodeHolder) )
        {
            CheckEditText = false;
        }
        else {
            CheckEditText = true ;
        }

    }


    /**
     * The order matters: execute passes mobile then code, and doInBackground reads them back as
     * params[0] and params[1].
     */
    public void CheckCodeFunction(final String mobile , final String code){

        class CheckCodeFunctionClass extends AsyncTask<String,Void,String>{

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                // The dialog is cancelable, so the user can close it with Back while the request
                // continues.
                progressDialog = ProgressDialog.show(ForgetPass2.this,getString(R.string.activating),null,true,true);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);

                progressDialog.dismiss();
                if(httpResponseMsg.equals("1")){


                    Intent i = new Intent(ForgetPass2.this,ForgetPass3.class);
                    // The number is forwarded so the last step can name the account whose password
                    // changes.
                    i.putExtra("CmobileHolder",CmobileHolder);
                    startActivity(i);
                    // Finishing removes this step from the back stack once the code is accepted.
                    finish();
                } else if(httpResponseMsg.equals("0")){
                    Toast.makeText(ForgetPass2.this, getString(R.string.pinnotcorrect), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {

                // params[0] is the mobile number and params[1] is the code, matching the execute
                // call below.
                hashMap.put("umobile",params[0]);
                hashMap.put("ucode",params[1]);

                finalResult = httpParse.postRequest(hashMap, HttpURL);

                return finalResult;
            }
        }

        CheckCodeFunctionClass checkCodeFunctionClass = new CheckCodeFunctionClass();

        checkCodeFunctionClass.execute(mobile,code);
    }
}
