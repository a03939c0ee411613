/*
 * Binds SuggestList items to suggest_row views that show a title, a description and a username.
 * Tapping a row opens SuggestPage with that row's title, des, username and vid as extras. Each
 * holder looks up its three text views and the clickable layout once, and sets a bold font on the
 * title and a light font on the other two from the app's assets.
 */
package com.norvelor.mm.lets_volunteer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.mm.lets_volunteer.Lists.SuggestList;
import com.norvelor.mm.lets_volunteer.R;
import com.norvelor.mm.lets_volunteer.SuggestPage;

import java.util.List;

public class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.SuggestHolder> {
    List<SuggestList> suggestLists;
    private Context context;
    /**
     * This field holds whichever item was bound last and is overwritten on every onBindViewHolder
     * call.
     */
    SuggestList suggest;

    public SuggestAdapter(Context context, List<SuggestList> suggestLists){
        this.suggestLists = suggestLists;

        this.context = context;
    }
    @Override
    public SuggestAdapter.SuggestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggest_row, parent, false);
        return new SuggestAdapter.SuggestHolder(v);
    }

    @Override
    public void onBindViewHolder(SuggestHolder holder, final int position) {
        suggest = suggestLists.get(position);

        holder.titleA.setText(suggest.getTitleSA());
        holder.desA.setText(suggest.getDesSA());
        holder.username.setText(suggest.getUsernameSA());


        // A new listener is set on every bind and replaces the one left by the recycled row.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SuggestPage.class);
                // The extras are read from the list by the captured position rather than from the
                // suggest field, which may by then hold another row.
                i.putExtra("title", suggestLists.get(position).getTitleSA());
                i.putExtra("des", suggestLists.get(position).getDesSA());
                i.putExtra("username", suggestLists.get(position).getUsernameSA());
                i.putExtra("vid",suggestLists.get(position).getVid());


                // No new-task flag is added, so this expects context to be an Activity.
                context.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return suggestLists.size();
    }

    class SuggestHolder extends RecyclerView.ViewHolder{

        TextView titleA, desA,username;
        public LinearLayout linearLayout;
        public SuggestHolder(View itemView) {
            super(itemView);

            titleA = (TextView) itemView.findViewById(R.id.titleSA);
            desA = (TextView) itemView.findViewById(R.id.desSA);
            username= (TextView) itemView.findViewById(R.id.usernameSA);

            linearLayout = (LinearLayout)itemView.findViewById(R.id.suggestSA);

            // Three Typeface objects are created from assets each time a holder is created.
            Typeface font = Typeface.createFromAsset(titleA.getContext().getAssets(), "fonts/GE_SS_Two_Bold.otf");
            titleA.setTypeface(font);

            Typeface font2 = Typeface.createFromAsset(desA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            desA.setTypeface(font2);

            Typeface font3 = Typeface.createFromAsset(username.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            username.setTypeface(font3);


        }
    }
}
