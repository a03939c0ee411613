/*
 * Holds the title, description, username and vid that SuggestAdapter shows in a row and passes on
 * to SuggestPage. The constructor runs each argument through its setter, and the getters return
 * the strings unchanged.
 */
package com.norvelor.mm.lets_volunteer.Lists;

public class SuggestList {
    public SuggestList(String titleSA,String desSA,String UsernameSA,String vid){
        setTitleSA(titleSA);
        setDesSA(desSA);
        setUsernameSA(UsernameSA);
        setVid(vid);

    }
    String titleSA;
    String desSA;
    String UsernameSA;
    String vid;

    public String getTitleSA() {
        return titleSA;
    }

    public void setTitleSA(String titleSA) {
        this.titleSA = titleSA;
    }

    public String getDesSA() {
        return desSA;
    }

    public void setDesSA(String desSA) {
        this.desSA = desSA;
    }

    public String getUsernameSA() {
        return UsernameSA;
    }

    /**
     * The parameter name differs from the field UsernameSA only in case, so the assignment needs
     * no "this." to reach the field.
     */
    public void setUsernameSA(String usernameSA) {
        UsernameSA = usernameSA;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
