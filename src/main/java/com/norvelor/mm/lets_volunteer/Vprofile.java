package com.norvelor.mm.lets_volunteer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/** The signed-in user's profile, from Vlets. */
public class Vprofile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        load();
    }

    void load() {
        Vlets user = (Vlets) getApplication();
        show(user.getNameofuser(), user.getPhotoofuser(), user.getMobileofuser(), user.getEmailofuser(),
                user.getGenderofuser(), user.getBdayofuser(), user.getCityofuser());
    }

    void show(String name, String photo, String mobile, String email, String gender, String bday, int city) {
        ((TextView) findViewById(R.id.nameP)).setText(name);
        ((TextView) findViewById(R.id.mobileP)).setText(mobile);
        ((TextView) findViewById(R.id.emailP)).setText(email);
        ((TextView) findViewById(R.id.bdayP)).setText(bday);
        if ("0".equals(gender)) {
            ((TextView) findViewById(R.id.genderP)).setText(R.string.male);
        } else if ("1".equals(gender)) {
            ((TextView) findViewById(R.id.genderP)).setText(R.string.famale);
        }
        String[] cities = {getString(R.string.regen1), getString(R.string.regen2), getString(R.string.regen3),
                getString(R.string.regen4), getString(R.string.regen5), getString(R.string.regen6),
                getString(R.string.regen7), getString(R.string.regen8), getString(R.string.regen9),
                getString(R.string.regen10), getString(R.string.regen11), getString(R.string.regen12),
                getString(R.string.regen13)};
        if (city > 0 && city <= cities.length) {
            ((TextView) findViewById(R.id.cityP)).setText(cities[city - 1]);
        }
        if (photo != null && !photo.isEmpty()) {
            Picasso.get().load(photo).into((ImageView) findViewById(R.id.photoP));
        }
    }
}
