package com.norvelor.mm.lets_volunteer;

/** The company rates one of its volunteers on an ended event. */
public class RateUser extends RateCompany {

    @Override
    String url() {
        // Volunteer ratings go to a separate endpoint.
        return "http://appserver.example/RateUser.php";
    }

    @Override
    String rated() {
        // The rated volunteer's id comes from the intent, not from the signed-in user.
        return getIntent().getStringExtra("uid");
    }

    /** RateAdapter keeps its own flag for this volunteer. */
    @Override
    String flag() {
        return null;
    }
}
