/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.norvelor.mm.lets_volunteer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.norvelor.mm.lets_volunteer.permission.C2D_MESSAGE";
    }
}
