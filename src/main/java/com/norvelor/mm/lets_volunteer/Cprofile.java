package com.norvelor.mm.lets_volunteer;

/** The company bar's name for the signed-in user's profile. */
public class Cprofile extends Vprofile {
}
