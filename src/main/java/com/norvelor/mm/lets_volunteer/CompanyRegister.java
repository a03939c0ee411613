/*
 * Registers a new company account from a name, password, mobile, email, a city choice and an
 * optional gallery photo. onCreate wires three things: the spinner, which records the chosen
 * position in CcityHolder; the photo view, which opens an image picker whose result
 * onActivityResult decodes into bitmap; and the register button. The button checks the network and
 * that every field is filled before it calls CompanyRegisterFunction. That method encodes the
 * photo and starts a background task, which posts the fields and maps the server's short answer to
 * a message, moving on to MobileActive on success.
 */
package com.norvelor.mm.lets_volunteer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/** A company's sign-up, answered like UserRigster's; a new account goes on to MobileActive. */
public class CompanyRegister extends AppCompatActivity {
    EditText Cname, Cpassword, Cmobile, Cemail;
    Spinner city;
    ImageView photo;
    Button register;
    /**
     * Null until a photo is picked; afterwards it holds the last image decoded, which is sent with
     * the registration.
     */
    Bitmap bitmap;
    /**
     * Position of the chosen city in citychoices; it starts at 0, which the register check treats
     * as no choice.
     */
    int CcityHolder;
    String Cname_Holder, Cpassword_Holder, CemaillHolder, CmobileHolder, finalResult;
    String HttpURL = "http://appserver.example/CReg.php";
    /**
     * Filled by doInBackground; the same map is reused on each attempt, so each put overwrites the
     * previous value.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_register);
        Cname = (EditText) findViewById(R.id.nameCR);
        Cpassword = (EditText) findViewById(R.id.passCR);
        Cmobile = (EditText) findViewById(R.id.mobileCR);
        Cemail = (EditText) findViewById(R.id.emailCR);
        city = (Spinner) findViewById(R.id.regionCR);
        // Fourteen entries at positions 0 to 13. The position, not the text, is sent as ucity, so
        // reordering these changes the value sent for the same city.
        String[] citychoices = new String[]{getString(R.string.regen0), getString(R.string.regen1),
                getString(R.string.regen2), getString(R.string.regen3), getString(R.string.regen4),
                getString(R.string.regen5), getString(R.string.regen6), getString(R.string.regen7),
                getString(R.string.regen8), getString(R.string.regen9), getString(R.string.regen10),
                getString(R.string.regen11), getString(R.string.regen12), getString(R.string.regen13)};
        // The closed spinner uses the app's own text layout and the opened list uses the platform
        // dropdown item.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.textspinnergreen, citychoices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapter);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CcityHolder = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        photo = (ImageView) findViewById(R.id.photoCR);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is what onActivityResult checks to recognise this picker's
                // result.
                startActivityForResult(Intent.createChooser(intent, "Select Image From Gallery"), 1);
            }
        });
        register = (Button) findViewById(R.id.registerCR);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked first, so an offline tap shows only the connection
                // message.
                if (CheckNetwork.isInternetAvailable(CompanyRegister.this)) {
                    Cname_Holder = Cname.getText().toString();
                    Cpassword_Holder = Cpassword.getText().toString();
                    CemaillHolder = Cemail.getText().toString();
                    CmobileHolder = Cmobile.getText().toString();
                    // CcityHolder == 0 rejects the first spinner entry. For example, a company
                    // that fills every text field but leaves the spinner on its first item gets
                    // the fill-all-fields message.
                    if (TextUtils.isEmpty(Cname_Holder) || TextUtils.isEmpty(Cpassword_Holder) || TextUtils.isEmpty(CemaillHolder)
                            || TextUtils.isEmpty(CmobileHolder) || CcityHolder == 0) {
                        Toast.makeText(CompanyRegister.this, R.string.fillallfeild, Toast.LENGTH_LONG).show();
                    } else {
                        CompanyRegisterFunction(Cname_Holder, Cpassword_Holder, CmobileHolder, CemaillHolder, CcityHolder);
                    }
                } else {
                    Toast.makeText(CompanyRegister.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK, so any earlier bitmap stays in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // If decoding throws, the IOException is only logged and bitmap keeps its previous
                // value.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                photo.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void CompanyRegisterFunction(String name, String password, String mobile, String email, int cityc) {
        ByteArrayOutputStream byteArrayOutputStreamObject = new ByteArrayOutputStream();
        // Without a picked photo the stream stays empty, so the encoded image has no content.
        if (bitmap != null) {
            // Quality 100 keeps full JPEG quality, so a large photo makes a large request body.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStreamObject);
        }
        // Encoding runs on the UI thread before the task starts; the final local lets the inner
        // task read it.
        final String ConvertImage = Base64.encodeToString(byteArrayOutputStreamObject.toByteArray(), Base64.DEFAULT);

        class CompanyRegisterFunctionClass extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog has a title but no message; the two flags make it indeterminate and
                // cancelable.
                progressDialog = ProgressDialog.show(CompanyRegister.this, getString(R.string.register), null, true, true);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                progressDialog.dismiss();
                // Answer "3" means the mobile is taken, "2" the email is taken, "1" the account
                // was created and "0" a server error. Any other text only closes the dialog.
                if (httpResponseMsg.equals("3")) {
                    Toast.makeText(CompanyRegister.this, R.string.mobileexist, Toast.LENGTH_LONG).show();
                } else if (httpResponseMsg.equals("2")) {
                    Toast.makeText(CompanyRegister.this, R.string.emailexist, Toast.LENGTH_LONG).show();
                } else if (httpResponseMsg.equals("1")) {
                    Toast.makeText(CompanyRegister.this, R.string.regcomplete, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CompanyRegister.this, MobileActive.class);
                    // MobileActive receives the mobile number under the key "CmobileHolder".
                    intent.putExtra("CmobileHolder", CmobileHolder);
                    startActivity(intent);
                    // Finishing removes the form, so pressing back on the next screen does not
                    // return to it.
                    finish();
                } else if (httpResponseMsg.equals("0")) {
                    Toast.makeText(CompanyRegister.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // params arrive in execute order: name, password, mobile, email, then the city
                // position as text.
                hashMap.put("uname", params[0]);
                hashMap.put("upassword", params[1]);
                hashMap.put("umobile", params[2]);
                hashMap.put("uemail", params[3]);
                hashMap.put("ucity", params[4]);
                hashMap.put("image_path", ConvertImage);
                finalResult = httpParse.postRequest(hashMap, HttpURL);
                return finalResult;
            }
        }

        // The city position is turned into text because the task takes only string parameters.
        new CompanyRegisterFunctionClass().execute(name, password, mobile, email, String.valueOf(cityc));
    }
}
