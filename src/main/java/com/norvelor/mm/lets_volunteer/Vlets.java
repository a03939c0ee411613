/*
 * Application subclass that keeps the signed-in user's fields in memory, read through
 * getApplication() by screens and the checkblock service. The values last only as long as the
 * process; ints start at 0 and strings at null until a setter runs.
 */
package com.norvelor.mm.lets_volunteer;

import android.app.Application;

/**
 * The application: holds the signed-in user for every screen.
 */
public class Vlets extends Application {
    /**
     * userid is sent as the uid or id field by Vprofile and checkblock. cityofuser is a code from
     * 1 to 13 that Vprofile maps to a region name.
     */
    int userid, usertype, cityofuser;
    String nameofuser, emailofuser, mobileofuser, photoofuser, genderofuser, bdayofuser;

    public int getUserid() { return userid; }
    public void setUserid(int userid) { this.userid = userid; }
    public int getUsertype() { return usertype; }
    public void setUsertype(int usertype) { this.usertype = usertype; }
    public String getNameofuser() { return nameofuser; }
    public void setNameofuser(String nameofuser) { this.nameofuser = nameofuser; }
    /**
     * Email and mobile have setters only; this class never reads them back.
     */
    public void setEmailofuser(String emailofuser) { this.emailofuser = emailofuser; }
    public void setMobileofuser(String mobileofuser) { this.mobileofuser = mobileofuser; }
    public String getPhotoofuser() { return photoofuser; }
    public void setPhotoofuser(String photoofuser) { this.photoofuser = photoofuser; }
    public String getGenderofuser() { return genderofuser; }
    public void setGenderofuser(String genderofuser) { this.genderofuser = genderofuser; }
    public int getCityofuser() { return cityofuser; }
    public void setCityofuser(int cityofuser) { this.cityofuser = cityofuser; }
    /** Holds the age that MainActivity works out from the birthday. */
    public String getBdayofuser() { return bdayofuser; }
    public void setBdayofuser(String bdayofuser) { this.bdayofuser = bdayofuser; }
}
