/*
 * Collects a volunteer's sign-up details and posts them to a registration script. onCreate wires
 * two spinners whose first entry is a hint, a gallery photo picker, a birthday date dialog and the
 * register button. The spinner listeners, the date listener and genderch each write a field, and
 * CheckEditTextIsEmptyOrNot later reads those fields along with the text boxes. The register click
 * checks the network first, then that every field is filled, then the terms checkbox, then the
 * password length. Only after all four does UserRegisterFunction encode the photo and run an
 * AsyncTask that sends every field as a form. The server's reply code picks a toast; on success
 * the screen passes the mobile number to MobileActive and closes.
 */
package com.norvelor.mm.lets_volunteer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class UserRigster extends AppCompatActivity {
    EditText Cname, Cpassword, Cmobile, Cemail;
    Spinner city, sp;
    String Cname_Holder, Cpassword_Holder, CemaillHolder,cityHolder;
    String[] citychoices, spchoices;
    Button Cbday, register;
    ImageView personalphoto;
    RadioButton checkedgender, woman;
    RadioGroup gender;
    /**
     * genderchoo starts at 5, a value genderch never assigns, so CheckEditTextIsEmptyOrNot can
     * tell that no gender was picked; genderch sets it to 0 or 1.
     */
    int gendergg,genderchoo=5;
    String CmobileHolder;
    CheckBox checkBox;
    /**
     * Boxed Boolean that stays null until CheckEditTextIsEmptyOrNot runs; the register handler
     * always calls that method before reading it.
     */
    Boolean CheckEditText;
    Bitmap bitmap;
    String ImagePath = "image_path";
    String HttpURL = "http://appserver.example/VReg.php";
    /**
     * One map is reused for every submission; doInBackground writes the same nine keys each time,
     * so a second attempt replaces every earlier value.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    int year, month, day;
    String finaldate;
    int selected,selected1;
    /**
     * Both stay 0 until the user picks a real entry, because the spinner listeners ignore the hint
     * at position 0; the completeness check treats 0 as not chosen.
     */
    int CcityHolder, eduHolder;
     ProgressDialog progressDialog ;
    HttpParse httpParse = new HttpParse();
    String finalResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rigster);
        ScrollView myscroll = (ScrollView) findViewById(R.id.scrollView);
        // The scroll view takes focus before its children and grabs it on every touch, which pulls
        // focus away from the text boxes; returning false lets the touch still scroll.
        myscroll.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        myscroll.setFocusable(true);
        myscroll.setFocusableInTouchMode(true);
        myscroll.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        city = (Spinner) findViewById(R.id.regionUR);
        citychoices = new String[]{
                getString(R.string.regen0),getString(R.string.regen1),getString(R.string.regen2),
                getString(R.string.regen3),getString(R.string.regen4),getString(R.string.regen5),
                getString(R.string.regen6),getString(R.string.regen7),getString(R.string.regen8),
                getString(R.string.regen9),getString(R.string.regen10),getString(R.string.regen11),
                getString(R.string.regen12),getString(R.string.regen13)
        };
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.textspinner, citychoices) {
            @Override
            public boolean isEnabled(int position) {
                // Position 0 holds the hint text, so it is shown but cannot be picked from the
                // drop-down.
                return position!=0;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Grays the hint row and colors the real choices, so the hint looks different in
                // the list.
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
                    // The raw position is kept, so the city sent to the server is the index into
                    // citychoices, e.g. the entry from regen3 sends 3.
                    selected = position;
                    CcityHolder=position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp = (Spinner) findViewById(R.id.educationUR);

        spchoices = new String[]
                {
                        getString(R.string.sp), getString(R.string.student),getString(R.string.dblom),
                        getString(R.string.bcloris),getString(R.string.master),getString(R.string.doctor)
                };
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.textspinner, spchoices) {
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
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter2);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
                    // The education level is also sent as its list position, e.g. the entry from
                    // the master string sends 4.
                    selected1=position;
                    eduHolder = position;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        personalphoto = (ImageView) findViewById(R.id.photoUR);
        personalphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");

                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the value onActivityResult checks before it reads the chosen
                // image.
                startActivityForResult(Intent.createChooser(intent, "Select Image From Gallery"), 1);
            }
        });
        Cname = (EditText) findViewById(R.id.nameUR);
        Cpassword = (EditText) findViewById(R.id.passUR);
        Cmobile = (EditText) findViewById(R.id.mobileUR);
        Cemail = (EditText) findViewById(R.id.emailUR);


        Cbday = (Button) findViewById(R.id.birthdayUR);
        gender = (RadioGroup) findViewById(R.id.genderUR);
        checkBox = (CheckBox) findViewById(R.id.conditionUR);
        // get the current date
        setCurrentDateOnView();
        addListenerOnButton();
        register = (Button) findViewById(R.id.registerUR);

// Adding click listener to register button.
        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order (network, completeness, terms box, password length),
                // and only the first failing check shows its toast.
                if (CheckNetwork.isInternetAvailable(UserRigster.this)) {
                    // Copies the text boxes into the holder fields that the password check and
                    // UserRegisterFunction read next.
                    CheckEditTextIsEmptyOrNot();

                    if (CheckEditText) {
                        if (checkBox.isChecked()) {
                            // More than 5 means at least six characters: a five-character password
                            // shows the length toast, a six-character one is sent.
                            if(Cpassword_Holder.length()>5) {
                                UserRegisterFunction(Cname_Holder, Cpassword_Holder, CmobileHolder, CemaillHolder, CcityHolder, genderchoo, eduHolder, finaldate);
                            }else {
                                Toast.makeText(UserRigster.this, "كلمة المرور يجب ان تكون اكثر من ٥ خانات", Toast.LENGTH_LONG).show();

                            }
                        }
                        else {
                            Toast.makeText(UserRigster.this, R.string.condition, Toast.LENGTH_LONG).show();

                        }
                    } else {


                        Toast.makeText(UserRigster.this, R.string.fillallfeild, Toast.LENGTH_LONG).show();

                    }

                }else {

                    Toast.makeText(UserRigster.this, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    // Cutom Method to Check EditText is empty or not .

    public void CheckEditTextIsEmptyOrNot() {

        Cname_Holder = Cname.getText().toString();
        Cpassword_Holder = Cpassword.getText().toString();
        CemaillHolder = Cemail.getText().toString();
        CmobileHolder = Cmobile.getText().toString();


        // A form counts as complete only with four non-empty text boxes, a city and an education
        // level other than the hint, a chosen gender and a set birthday.
        if (TextUtils.isEmpty(Cname_Holder) || TextUtils.isEmpty(Cpassword_Holder) || TextUtils.isEmpty(CemaillHolder) || TextUtils.isEmpty(CmobileHolder) || CcityHolder == 0 || eduHolder == 0||genderchoo==5 || TextUtils.isEmpty(finaldate)) {

            CheckEditText = false;

        } else {

            CheckEditText = true;
        }

    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK, or no data, so the photo and
        // the bitmap stay as they were.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // If decoding fails, the stack trace is printed and bitmap keeps its earlier
                // value, possibly null.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // Setting up bitmap selected image into ImageView.
                personalphoto.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Creating UserRegisterFunction method.
    public void UserRegisterFunction(final String username, final String userpassword,final String usermobile,final String useremail,final int usercity,final int genderc,final int edu,final String bday) {

         ByteArrayOutputStream byteArrayOutputStreamObject ;

        byteArrayOutputStreamObject = new ByteArrayOutputStream();

        // With no photo chosen the stream stays empty, and the image field is sent with no image
        // bytes.
        if(bitmap!=null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStreamObject);
        }

        // JPEG bytes at full quality become Base64 text, so the image can travel as an ordinary
        // form value.
        final String ConvertImage = Base64.encodeToString(byteArrayOutputStreamObject.toByteArray(), Base64.DEFAULT);

        class UserRegisterFunctionClass extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                 // Indeterminate dialog that the user can cancel, shown while the request runs;
                 // onPostExecute dismisses it.
                 progressDialog = ProgressDialog.show(UserRigster.this,  getString(R.string.register), null, true, true);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {

                super.onPostExecute(httpResponseMsg);

                progressDialog.dismiss();

                // Reply codes map to messages: 3 mobileexist, 2 emailexist, 1 success, 0
                // errorserver. Any other reply only dismisses the dialog.
                if(httpResponseMsg.equals("3")) {
                    Toast.makeText(UserRigster.this, R.string.mobileexist, Toast.LENGTH_LONG).show();

                }else{
                    if(httpResponseMsg.equals("2")){
                        Toast.makeText(UserRigster.this, R.string.emailexist, Toast.LENGTH_LONG).show();

                    }else{
                        if(httpResponseMsg.equals("1")){
                            Toast.makeText(UserRigster.this, R.string.regcomplete, Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(UserRigster.this, MobileActive.class);
                            // MobileActive receives the number under the key CmobileHolder.
                            intent.putExtra("CmobileHolder",CmobileHolder);
                            startActivity(intent);
                            // Closing this screen means Back from MobileActive does not return to
                            // the filled-in form.
                            finish();
                        }else{
                            if (httpResponseMsg.equals("0")) {
                                Toast.makeText(UserRigster.this, R.string.errorserver, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }




                }

            @Override
            protected String doInBackground(String... params) {

                // params arrive in the order passed to execute: name, password, mobile, email,
                // city, gender, education, birthday.
                hashMap.put("uname", params[0]);

                hashMap.put("upassword", params[1]);

                hashMap.put("umobile", params[2]);

                hashMap.put("uemail", params[3]);

                hashMap.put("ucity", params[4]);

                hashMap.put("ugender", params[5]);

                hashMap.put("uedu", params[6]);

                hashMap.put("ubday", params[7]);

                // The Base64 photo travels under the key held in ImagePath.
                hashMap.put(ImagePath, ConvertImage);

                // Runs on the AsyncTask's worker thread; the reply string goes to onPostExecute.
                finalResult = httpParse.postRequest(hashMap, HttpURL);

                return finalResult;
            }
        }

        UserRegisterFunctionClass userRegisterFunctionClass = new UserRegisterFunctionClass();

        // The int arguments become strings because the task takes String varargs and the form
        // values are strings.
        userRegisterFunctionClass.execute(username, userpassword,usermobile,useremail,String.valueOf(usercity),String.valueOf(genderc),String.valueOf(edu),bday);
    }

    // Stores the current date as the initial value of the DatePicker.
    public void setCurrentDateOnView() {


       final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
         month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);


    }

    public void addListenerOnButton() {

        Cbday = (Button) findViewById(R.id.birthdayUR);

        Cbday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // showDialog builds the dialog through onCreateDialog the first time only and
                // reuses it after that, so the initial year, month and day apply just once.
                showDialog(DATE_DIALOG_ID);


            }

        });

    }
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Only DATE_DIALOG_ID is known here; any other id falls through and returns null.
            case DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener,
                        year, month,day);
        }
        return null;
    }
    static final int DATE_DIALOG_ID = 999;
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            // The picker's month is zero-based, so the first month, reported as 0, is stored and
            // shown as 1.
            month = selectedMonth+1;
            day = selectedDay;

            // Day/month/year with no zero padding: day 5 of the third month gives 5/3/ followed by
            // the year.
            finaldate=day+"/"+month+"/"+year;


            // Shows the chosen date on the button; finaldate is now non-empty, so the completeness
            // check passes for the birthday.
            Cbday.setText(finaldate);


        }
    };
    public void genderch(View view){
        // The id of the selected radio button in the gender group, used to find the button and
        // read its label.
        gendergg = gender.getCheckedRadioButtonId();
        checkedgender = (RadioButton) findViewById(gendergg);
        String genderholder = checkedgender.getText().toString();
        // The two Arabic labels and the English Male and Female labels map to 0 and 1; any other
        // label leaves genderchoo unchanged.
        if(genderholder.equals("ذكر")){
            genderchoo = 0;
        }
        else {
            if(genderholder.equals("انثى")) {
                genderchoo = 1;
        }else {
                if (genderholder.equals("Male")) {
                    genderchoo = 0;
                }else{
                    if(genderholder.equals("Female")){
                        genderchoo = 1;
                    }
            }
        }
        }
    }
}
