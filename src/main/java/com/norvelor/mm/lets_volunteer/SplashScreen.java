/*
 * Entry screen that forwards straight to MainActivity and finishes itself. When it is started with
 * the EXIT extra set, it instead closes every activity of the task and stops.
 */
package com.norvelor.mm.lets_volunteer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity's back button comes here with EXIT: close the app
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finishAffinity();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack once MainActivity is up.
        finish();
    }
}
