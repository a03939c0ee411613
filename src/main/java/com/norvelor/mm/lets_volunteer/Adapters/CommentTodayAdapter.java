/*
 * Displays CommentList items as rows inflated from commentv_row, each with a name, comment text,
 * photo and star rating. The holder finds the row's views once and sets a bold font on the name
 * and a light one on the comment. Each bind reads the item at the requested position from the
 * caller's list, sets the two texts, starts a Picasso load for the photo and parses the text rate
 * into the rating bar. The list passed in is used as is for both the count and the row data.
 */
package com.norvelor.mm.lets_volunteer.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norvelor.mm.lets_volunteer.Lists.CommentList;
import com.norvelor.mm.lets_volunteer.R;

import java.util.List;

public class CommentTodayAdapter extends RecyclerView.Adapter<CommentTodayAdapter.commentsHolder>{
    private Context context;
    List<CommentList> commentLists;

    public CommentTodayAdapter(Context context, List<CommentList> commentLists){
        this.commentLists = commentLists;
        this.context = context;
    }

    @Override
    public commentsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but not attaching gives the row correct layout params and lets
        // RecyclerView add it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.commentv_row,viewGroup,false);
        return new commentsHolder(v);
    }

    @Override
    public void onBindViewHolder(commentsHolder commentsHolder, int i) {
        CommentList comment;
        comment = commentLists.get(i);
        commentsHolder.name.setText(comment.comments_name);
        commentsHolder.comment.setText(comment.comments_C);
        commentsHolder.photo.getContext();
        // Picasso fetches the image in the background, so the photo may show up after the rest of
        // the row.
        Picasso.get().load(comment.comments_image).into(commentsHolder.photo);
        // Float.parseFloat needs a numeric string: "2.5" sets 2.5, while null or text such as
        // "good" throws during binding.
        commentsHolder.ratingBar.setRating(Float.parseFloat(comment.getRate()));
    }

    @Override
    public int getItemCount() {
        return commentLists.size();
    }

    /**
     * Keeps the looked-up views of one row so rebinding for a new item costs no view search.
     */
    class commentsHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView comment;
        ImageView photo;
        RatingBar ratingBar;

        public commentsHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.comment_name);
            comment = itemView.findViewById(R.id.comment_C);
            photo = itemView.findViewById(R.id.comment_IMG);
            ratingBar = itemView.findViewById(R.id.ratingBarcomment);

            // Fonts are created here, once per inflated row, not on each bind; createFromAsset
            // throws if the font file is missing from assets.
            Typeface my_font_T = Typeface.createFromAsset(name.getContext().getAssets(), "fonts/GE_SS_Two_Bold.otf");
            name.setTypeface(my_font_T);

            Typeface my_font = Typeface.createFromAsset(comment.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            comment.setTypeface(my_font);


        }
    }
}
