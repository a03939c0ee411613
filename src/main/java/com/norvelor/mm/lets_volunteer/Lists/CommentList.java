/*
 * Holds one comment entry as four strings: the commenter's name, the comment text, an image
 * reference and a rate. The constructor sets all four through their setters. The fields are
 * public, so callers can also change them directly. rate stays a string and is never parsed here.
 */
package com.norvelor.mm.lets_volunteer.Lists;

public class CommentList {

    public CommentList(String comments_name, String comments_C,String comments_image,String rate){

        setComments_name(comments_name);
        setComments_C(comments_C);
        setComments_image(comments_image);
        setRate(rate);

    }

    public String comments_name;
    public String comments_C;
    public String comments_image;
    public String rate;



    public String getComments_name() {
        return comments_name;
    }

    public void setComments_name(String comments_name) {
        this.comments_name = comments_name;
    }

    public String getComments_C() {
        return comments_C;
    }

    public void setComments_C(String comments_C) {
        this.comments_C = comments_C;
    }

    public String getComments_image() { return comments_image;}

    public void setComments_image(String comments_image) { this.comments_image = comments_image;}

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;

    }
}
