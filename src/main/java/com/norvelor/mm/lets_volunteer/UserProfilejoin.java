package com.norvelor.mm.lets_volunteer;

/** A volunteer's profile as the company sees it, from the backend. */
public class UserProfilejoin extends Vprofile {

    @Override
    String uid() {
        // String.valueOf turns a missing extra into the text "null".
        return String.valueOf(getIntent().getStringExtra("uid"));
    }
}
