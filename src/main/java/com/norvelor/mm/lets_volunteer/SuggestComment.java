package com.norvelor.mm.lets_volunteer;

/** The volunteer did a suggested task: a comment and a rating, counted on SuggestPage. */
public class SuggestComment extends RateCompany {

    @Override
    String url() {
        return "http://appserver.example/SuggestComment.php";
    }

    /** SuggestPage's "did it" flag. */
    @Override
    String flag() {
        // Keyed by the suggestion's vid, so each suggestion has its own flag.
        return "btnd" + vid;
    }
}
