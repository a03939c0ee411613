package com.norvelor.mm.lets_volunteer;

/** The company bar's name for the about screen. */
public class AboutUsC extends AboutUs {
}
