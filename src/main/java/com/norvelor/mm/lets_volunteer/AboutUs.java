/*
 * Shows the static about screen from its layout; it holds no state and no logic.
 */
package com.norvelor.mm.lets_volunteer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
