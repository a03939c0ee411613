/*
 * Fills rows from the grouplist_row layout with the title, description and company name of each
 * GroupList item and makes each row open GroupDetails when tapped. The holder looks up its views
 * once and sets their fonts. onBindViewHolder copies the item at the given position into the views
 * and installs a listener that sends that item's vid, company name and uid as the "vid", "name"
 * and "uid" extras. The adapter uses the caller's list directly for its size and contents.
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

public class GroupLIstAdapter extends RecyclerView.Adapter<GroupLIstAdapter.GroupListsHolder>{
    private Context context;
    List<GroupList> groupLists;
    /**
     * Only the last bound item; each bind replaces it, so reading it later says nothing about a
     * given row.
     */
    GroupList event;

    public GroupLIstAdapter(Context context, List<GroupList> groupLists){
        this.groupLists = groupLists;
        this.context = context;
    }

    @Override
    public GroupListsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grouplist_row,viewGroup,false);
        return new GroupListsHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupListsHolder groupListsHolder, final int position) {

        event = groupLists.get(position);

        groupListsHolder.titleA.setText(event.getTitleG());
        groupListsHolder.desA.setText(event.getDesG());
        groupListsHolder.company.setText(event.getCompanynameG());

        // Each bind installs a fresh listener, replacing the one from the row's previous item, so
        // a recycled row launches the right details.
        groupListsHolder.linearLayout.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // The list is read when the row is tapped, at the position captured in
                        // this bind. The context has to be able to start an activity, because the
                        // intent gets no new-task flag.
                        Intent intent = new Intent(context, GroupDetails.class);
                        intent.putExtra("vid", groupLists.get(position).getVid());
                        intent.putExtra("name", groupLists.get(position).getCompanynameG());
                        intent.putExtra("uid", groupLists.get(position).getUid());
                        context.startActivity(intent);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return groupLists.size();
    }

    /**
     * One instance per created row, reused for other items while scrolling.
     */
    class GroupListsHolder extends RecyclerView.ViewHolder{


        TextView titleA;
        TextView desA;
        TextView company;

        /**
         * Container that receives the click, so a tap anywhere inside it opens the group's
         * details.
         */
        public LinearLayout linearLayout;

        public GroupListsHolder(View itemView) {
            super(itemView);

            titleA = itemView.findViewById(R.id.titleGR);
            desA =  itemView.findViewById(R.id.desGR);
            company = itemView.findViewById(R.id.companyGR);
            linearLayout = itemView.findViewById(R.id.grouplist_row);

            // Fonts are built once per holder, not per bind; createFromAsset throws if the font
            // file is absent from assets.
            Typeface my_font1 = Typeface.createFromAsset(titleA.getContext().getAssets(), "fonts/GE_SS_Two_Bold.otf");
            titleA.setTypeface(my_font1);

            Typeface my_font2 = Typeface.createFromAsset(desA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            desA.setTypeface(my_font2);

            Typeface my_font3 = Typeface.createFromAsset(company.getContext().getAssets(), "fonts/GE_SS_Two_Bold.otf");
            company.setTypeface(my_font3);

        }
    }
}
