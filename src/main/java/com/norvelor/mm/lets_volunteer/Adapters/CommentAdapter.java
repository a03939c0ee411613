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

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.commentsHolder>{
    private Context context;
    List<CommentList> commentLists;

    public CommentAdapter(Context context, List<CommentList> news){
        commentLists = news;
        this.context = context;
    }

    @Override
    public commentsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.commentv_row,viewGroup,false);
        commentsHolder news = new commentsHolder(v);
        return news;
    }

    @Override
    public void onBindViewHolder(commentsHolder commentsHolder, int i) {
        CommentList notify;
        notify = commentLists.get(i);
        commentsHolder.movietitle.setText(notify.comments_name);
        commentsHolder.offersprice.setText(notify.comments_C);
        commentsHolder.poster.getContext();
        Picasso.get().load(notify.comments_image).into(commentsHolder.poster);
        commentsHolder.ratingBar.setRating(Float.parseFloat(notify.getRate()));
    }

    @Override
    public int getItemCount() {
        return commentLists.size();
    }

    class commentsHolder extends RecyclerView.ViewHolder{

        TextView movietitle;
        TextView offersprice;
        ImageView poster;
        RatingBar ratingBar;

        public commentsHolder(View itemView) {
            super(itemView);

            movietitle = itemView.findViewById(R.id.comment_name);
            offersprice = itemView.findViewById(R.id.comment_C);
            poster = itemView.findViewById(R.id.comment_IMG);
            ratingBar = itemView.findViewById(R.id.ratingBarcomment);

            Typeface my_font_T = Typeface.createFromAsset(movietitle.getContext().getAssets(), "fonts/GE_SS_Two_Bold.otf");
            movietitle.setTypeface(my_font_T);

            Typeface my_font = Typeface.createFromAsset(offersprice.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            offersprice.setTypeface(my_font);


        }
    }
}
