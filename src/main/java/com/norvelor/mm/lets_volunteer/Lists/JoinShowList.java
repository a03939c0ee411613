package com.norvelor.mm.lets_volunteer.Lists;

/**
 * A volunteer's join request on an event: name, photo, user id, event id and request status.
 */
public class JoinShowList {
    /**
     * The argument order must match the key order in JoinShow.addJoins.
     */
    public JoinShowList(String uname, String uphoto, String uid, String vid, String vrstatus) {
        this.uname = uname;
        this.uphoto = uphoto;
        this.uid = uid;
        this.vid = vid;
        this.vrstatus = vrstatus;
    }
    String uname;
    String uphoto;
    String uid;
    String vid;
    String vrstatus;

    public String getNameJS() { return uname; }
    public String getUid() { return uid; }
    public String getVid() { return vid; }
    /**
     * The request status as text, exactly as the server sent it.
     */
    public String getStatus() { return vrstatus; }
}
