/*
 * Holds one company row as five strings: photo, name, number, city and uid. Every getter and
 * setter carries a "c" suffix and simply reads or writes its field. Nothing is validated or
 * converted.
 */
package com.norvelor.mm.lets_volunteer.Lists;

public class CompanyList {
    /**
     * The constructor maps title to name and num to number. The setter call order differs from the
     * parameter order, but each argument reaches its own field.
     */
    public CompanyList(String photo,String title,String num,String city,String uid){
        setPhotoc(photo);
        setCityc(city);
        setNumberc(num);
        setNamec(title);
        setUidc(uid);
    }
    String photo;
    String name;
    String number;
    String city;

    String uid;

    public String getPhotoc() {
        return photo;
    }

    public void setPhotoc(String photo) {
        this.photo = photo;
    }

    public String getNamec() {
        return name;
    }

    public void setNamec(String name) {
        this.name = name;
    }

    public String getNumberc() {
        return number;
    }

    public void setNumberc(String number) {
        this.number = number;
    }

    public String getCityc() {
        return city;
    }

    public void setCityc(String city) {
        this.city = city;
    }

    public String getUidc() {
        return uid;
    }

    public void setUidc(String uid) {
        this.uid = uid;
    }


}
