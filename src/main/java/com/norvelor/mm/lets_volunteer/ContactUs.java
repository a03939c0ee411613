/*
 * Shows the contact screen. Tapping the email view opens an email app addressed to the support
 * address from the string resources, using a mailto SENDTO intent so that only apps handling
 * mailto are offered.
 */
package com.norvelor.mm.lets_volunteer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/** Contact: an email to the support address that the blocked message offers too. */
public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        findViewById(R.id.emailC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.supportemail), null)));
            }
        });
    }
}
