/*
 * This screen is the first step of password recovery, where the user enters a mobile number. After
 * a connectivity check and an empty-field check, the number is posted as "umobile" to the
 * ForgetPass1 endpoint on a background thread while a progress dialog shows. A reply of "1" opens
 * ForgetPass2 with the number in the "CmobileHolder" extra and closes this screen. A reply of "0"
 * shows a number-not-found message, and any other reply only dismisses the dialog.
 * CheckEditTextIsEmptyOrNot must run before CheckEditText or CmobileHolder is read, because it
 * sets both.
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

public class ForgetPass1 extends AppCompatActivity {

    String HttpURL = "http://api.backend.example/ForgetPass1.php";
    EditText mobile;
    Button check;

    String CmobileHolder;
    String finalResult;

    /**
     * Null until the first click calls CheckEditTextIsEmptyOrNot.
     */
    Boolean CheckEditText;
    ProgressDialog progressDialog;
    /**
     * Reused across clicks; put replaces "umobile" each time, so a repeated request carries the
     * latest number.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass1);



        mobile = (EditText)findViewById(R.id.mobileFP);
        check = (Button)findViewById(R.id.enterFP);

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(ForgetPass1.this)) //returns true if internet available
                {
                    CheckEditTextIsEmptyOrNot();

                    if (CheckEditText) {
                        // If EditText is not empty and CheckEditText = True then this block will execute.
                        SendCodeFunction(CmobileHolder);

                    } else {
                        // If EditText is empty then this block will execute .
                        Toast.makeText(ForgetPass1.this, getString(R.string.fillallfeild), Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    Toast.makeText(ForgetPass1.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * TextUtils.isEmpty is true only for null or "", so a number made of spaces counts as filled.
     */
    public void CheckEditTextIsEmptyOrNot(){

        CmobileHolder = mobile.getText().toString() ;

        if(TextUtils.isEmpty( CmobileHolder) )
        {
            CheckEditText = false;
        }
        else {
            CheckEditText = true ;
        }

    }


    /**
     * The parameter mobile shadows the EditText field of the same name; here it is the number
     * text.
     */
    public void SendCodeFunction(final String mobile){

        class SendCodeFunctionClass extends AsyncTask<String,Void,String>{

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                // The dialog is indeterminate and cancelable, so Back closes it while the request
                // keeps running.
                progressDialog = ProgressDialog.show(ForgetPass1.this,getString(R.string.sendprogress),null,true,true);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);

                // The dialog is dismissed before the reply is checked, so it closes for every
                // reply.
                progressDialog.dismiss();
                if(httpResponseMsg.equals("1")){

                    Intent i = new Intent(ForgetPass1.this,ForgetPass2.class);
                    i.putExtra("CmobileHolder",CmobileHolder);

                    startActivity(i);
                    // Finishing keeps Back from returning to this step after the code has been
                    // sent.
                    finish();
                } else if(httpResponseMsg.equals("0")){
                    Toast.makeText(ForgetPass1.this, getString(R.string.numbernot), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {


                // params[0] is the number handed to execute below.
                hashMap.put("umobile",params[0]);

                finalResult = httpParse.postRequest(hashMap, HttpURL);

                return finalResult;
            }
        }

        SendCodeFunctionClass sendCodeFunctionClass = new SendCodeFunctionClass();

        sendCodeFunctionClass.execute(mobile);
    }
}
