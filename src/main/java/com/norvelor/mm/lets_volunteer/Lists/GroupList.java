/*
 * Holds a group entry as twelve strings: title, description, dates, registration, city, age range,
 * gender, company name, vid and uid. The constructor passes each argument to its setter, and each
 * getter returns the stored string unchanged. No dates, ages or registration values are parsed or
 * checked here, so whatever format the caller supplies is kept.
 */
package com.norvelor.mm.lets_volunteer.Lists;

public class GroupList {
    /**
     * The arguments are positional. reg comes between date and enddate, and vid comes before uid.
     * Callers must follow this parameter order, because every argument has the same type and a
     * swap would not be caught at compile time.
     */
    public GroupList(String title,String des,String date,String reg,String enddate,String city,String startage,String endage,String gender,String companyname,String vid,String uid){
        setTitleG(title);
        setDesG(des);
        setDateG(date);
        setRegG(reg);
        setEnddateG(enddate);
        setCityG(city);
        setStartageG(startage);
        setEndageG(endage);
        setGenderG(gender);
        setCompanynameG(companyname);
        setVid(vid);
        // uid and vid are stored separately; getVid and getUid return them unchanged.
        setUid(uid);
    }
    String title;
    String des;
    String reg;
    /**
     * date and enddate are free-form strings, and nothing here checks that one falls before the
     * other.
     */
    String date;
    String enddate;
    String city;
    /**
     * startage and endage are kept as strings, with no numeric check and no check that startage is
     * not above endage.
     */
    String startage;
    String endage;
    String gender;
    String companyname;
    String vid;
    String uid;



    public String getTitleG() {
        return title;
    }

    public void setTitleG(String title) {
        this.title = title;
    }

    public String getDesG() {
        return des;
    }

    public void setDesG(String des) {
        this.des = des;
    }

    public String getDateG() {
        return date;
    }

    public void setDateG(String date) {
        this.date = date;
    }

    public String getRegG() {
        return reg;
    }

    public void setRegG(String reg) {
        this.reg = reg;
    }

    public String getEnddateG() {
        return enddate;
    }

    public void setEnddateG(String enddate) {
        this.enddate = enddate;
    }

    public String getCityG() {
        return city;
    }

    public void setCityG(String city) {
        this.city = city;
    }

    public String getStartageG() {
        return startage;
    }

    public void setStartageG(String startage) {
        this.startage = startage;
    }

    public String getEndageG() {
        return endage;
    }

    public void setEndageG(String endage) {
        this.endage = endage;
    }

    public String getCompanynameG() {
        return companyname;
    }

    public void setCompanynameG(String companyname) {
        this.companyname = companyname;
    }

    public String getGenderG() {
        return gender;
    }

    public void setGenderG(String gender) {
        this.gender = gender;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
