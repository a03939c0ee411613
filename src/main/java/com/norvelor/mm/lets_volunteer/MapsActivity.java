/*
 * Shows a map with one marker at the latitude and longitude passed in the intent's "lat" and
 * "lang" extras. The marker is added in onMapReady, which the map calls once it is ready after
 * getMapAsync.
 */
package com.norvelor.mm.lets_volunteer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/** An event's place: a marker at the point GroupDetails hands on. */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    GoogleMap mMap;
    MarkerOptions marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        ((MapView) findViewById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // A missing extra falls back to 0; for example, with no extras at all the marker sits at
        // latitude 0, longitude 0.
        LatLng place = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lang", 0));
        marker = new MarkerOptions().position(place).title(getString(R.string.location));
        mMap.addMarker(marker);
    }
}
