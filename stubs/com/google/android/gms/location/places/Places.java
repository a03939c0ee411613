package com.google.android.gms.location.places;

/** Stand-in for the Places API entry points that the client is built with. */
public class Places {
    /**
     * Plain strings here, unlike the real Api objects.
     */
    public static final Object GEO_DATA_API = "GEO_DATA_API";
    public static final Object PLACE_DETECTION_API = "PLACE_DETECTION_API";
}
