/*
 * Lists GroupList items as tappable rows from the companyevents_row layout, each showing a title,
 * description and date. The holder finds those views and the row container once and sets their
 * fonts. onBindViewHolder fills the texts for the item at the given position and attaches a click
 * listener that opens GroupDetails, passing that item's vid, company name and uid as the "vid",
 * "name" and "uid" extras. The adapter reads the caller's list directly for the item count and for
 * each row's data.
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

import com.norvelor.mm.lets_volunteer.GroupDetails;
import com.norvelor.mm.lets_volunteer.Lists.GroupList;
import com.norvelor.mm.lets_volunteer.R;

import java.util.List;

public class CompanyShowAdapter extends RecyclerView.Adapter<CompanyShowAdapter.GroupListsHolder> {
    private Context context;
    List<GroupList> groupLists;
    /**
     * Holds only the item most recently bound; every bind overwrites it, so it does not identify
     * any particular row afterwards.
     */
    GroupList event;

    public CompanyShowAdapter(Context context, List<GroupList> groupLists){
        this.groupLists = groupLists;
        this.context = context;
    }

    @Override
    public GroupListsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.companyevents_row,viewGroup,false);
        return new GroupListsHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupListsHolder groupListsHolder, final int i) {

        event = groupLists.get(i);

        groupListsHolder.titleA.setText(event.getTitleG());
        groupListsHolder.desA.setText(event.getDesG());
        groupListsHolder.date.setText(event.getDateG());

        // Setting a new listener replaces the one left from the row's previous item, so a recycled
        // row opens the item it now shows.
        groupListsHolder.linearLayout.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // The extras are read from the list when tapped, using the position
                        // captured at bind time. The context must be able to start an activity,
                        // because no new-task flag is added to the intent.
                        Intent intent = new Intent(context, GroupDetails.class);
                        intent.putExtra("vid", groupLists.get(i).getVid());
                        intent.putExtra("name", groupLists.get(i).getCompanynameG());
                        intent.putExtra("uid", groupLists.get(i).getUid());
                        context.startActivity(intent);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return groupLists.size();
    }

    /**
     * Caches one row's views so each rebind reuses them without searching the layout again.
     */
    class GroupListsHolder extends RecyclerView.ViewHolder{


        TextView titleA;
        TextView desA;
        TextView date;

        /**
         * The container that takes the click, so a tap anywhere inside it opens the details rather
         * than only on one text.
         */
        public LinearLayout linearLayout;

        public GroupListsHolder(View itemView) {
            super(itemView);

            titleA = itemView.findViewById(R.id.titleCER);
            desA =  itemView.findViewById(R.id.desCER);
            date = itemView.findViewById(R.id.dateCER);
            linearLayout = itemView.findViewById(R.id.companyevents_row);

            // Fonts are set once, when the holder is built, and recycled rows keep them;
            // createFromAsset throws if the asset is missing.
            Typeface my_font1 = Typeface.createFromAsset(titleA.getContext().getAssets(), "fonts/GE_SS_Two_Bold.otf");
            titleA.setTypeface(my_font1);

            Typeface my_font2 = Typeface.createFromAsset(desA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            desA.setTypeface(my_font2);

            Typeface my_font3 = Typeface.createFromAsset(date.getContext().getAssets(), "fonts/GE_SS_Two_Bold.otf");
            date.setTypeface(my_font3);

        }
    }
}
