/*
 * Holds one row of the company's event list as six strings, each kept as the server sent it, with
 * a getter for each. reg carries the joined count as text.
 */
package com.norvelor.mm.lets_volunteer.Lists;

/**
 * One of the company's own events: title, start date, joined count, status, description, id.
 */
public class MyEventsCList {
    /**
     * The argument order matches Cmain's reading of vtitle, vsdate, count, vstatus, vdetails and
     * vid.
     */
    public MyEventsCList(String titleC, String date, String reg, String status, String des, String vid) {
        this.titleC = titleC;
        this.date = date;
        this.reg = reg;
        this.status = status;
        this.des = des;
        this.vid = vid;
    }
    String titleC;
    String date;
    String reg;
    String status;
    String des;
    String vid;

    public String getTitleC() { return titleC; }
    public String getDate() { return date; }
    public String getReg() { return reg; }
    public String getStatus() { return status; }
    public String getDes() { return des; }
    public String getVid() { return vid; }
}
