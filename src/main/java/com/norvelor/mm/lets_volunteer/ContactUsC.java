package com.norvelor.mm.lets_volunteer;

/** The company bar's name for the contact screen. */
public class ContactUsC extends ContactUs {
}
