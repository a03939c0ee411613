/*
 * Holds one notification: its text, an int image value, the vid and company it relates to, and an
 * int type. The constructor routes each argument through its setter. The public fields can also be
 * written directly. Nothing is validated.
 */
package com.norvelor.mm.lets_volunteer.Lists;

public class NotificationList {

    /**
     * Argument order is text, image, vid, company, type, which is not the setter call order
     * below.
     */
    public NotificationList(String notification_text, int n_image, String vid,String company,int ntype)
    {
        setN_image(n_image);
        setNotification_text(notification_text);
        setCompany(company);
        setVid(vid);
        setNtype(ntype);
    }

    public String notification_text;
    /**
     * n_image is stored as a plain int and is only passed through here.
     */
    public int n_image;
    public String company;
    public String vid;
    /**
     * ntype is stored as a plain int. This class gives no meaning to any particular value.
     */
    public int ntype;

    public String getNotification_text() {
        return notification_text;
    }

    public void setVid(String vid)
    {
        this.vid = vid;
    }
    public String getVid()
    {
        return vid;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }
    public String getCompany()
    {
        return company;
    }

    public void setNotification_text(String notification_text) {
        this.notification_text = notification_text;
    }

    public int getN_image() {
        return n_image;
    }

    public void setN_image(int n_image) {
        this.n_image = n_image;
    }

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }
}
