package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Places place picker. The picker's result intent carries the picked point as
 * the extras "latitude" and "longitude" (and "name", "address"); getPlace reads them back.
 */
public class PlacePicker {

    public static Place getPlace(Intent data, Context context) {
        final LatLng point = new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
        final String name = data.getStringExtra("name");
        final String address = data.getStringExtra("address");
        return new Place() {
            public CharSequence getName() { return name; }
            public CharSequence getAddress() { return address; }
            public LatLng getLatLng() { return point; }
        };
    }

    public static class IntentBuilder {
        /**
         * Never throws here; the real builder throws when Play services are unavailable.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }
}
