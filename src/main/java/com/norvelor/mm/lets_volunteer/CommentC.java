package com.norvelor.mm.lets_volunteer;

import android.support.v7.widget.RecyclerView;

import com.norvelor.mm.lets_volunteer.Adapters.CommentCAdapter;

/** The comments on an event as its company sees them. */
public class CommentC extends Comment {

    /**
     * These are the same rows as in Comment, shown through the company's adapter.
     */
    @Override
    RecyclerView.Adapter adapter() {
        return new CommentCAdapter(this, comments);
    }
}
