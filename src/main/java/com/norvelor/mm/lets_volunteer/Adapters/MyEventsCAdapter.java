/*
 * Lists the caller's events with title, date and reg text, plus a fourth line chosen by the
 * event's status code. Tapping a row opens Ceventpage with that event's vid. The adapter reads the
 * list it was given and never changes it.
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

import com.norvelor.mm.lets_volunteer.Ceventpage;
import com.norvelor.mm.lets_volunteer.Lists.MyEventsCList;
import com.norvelor.mm.lets_volunteer.R;

import java.util.List;

public class MyEventsCAdapter extends RecyclerView.Adapter<MyEventsCAdapter.MyEventsHolder> {

    /**
     * Last row bound; overwritten on every bind, as status is.
     */
    MyEventsCList event;
    String status;
    List<MyEventsCList> myEventsCLists;
    private Context context;


    public MyEventsCAdapter(Context context, List<MyEventsCList> myEventsCLists) {
        this.myEventsCLists = myEventsCLists;
        this.context = context;
    }

    @Override
    public MyEventsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myeventsc_row, parent, false);
        return new MyEventsHolder(v);
    }

    @Override
    public void onBindViewHolder(MyEventsHolder holder, final int position) {
        event = myEventsCLists.get(position);
        holder.titleA.setText(event.getTitleC());
        holder.dateA.setText(event.getDate());
        holder.regA.setText(event.getReg());
        status = event.getStatus();
        // "0" shows waitapprove, "1" the event's own description, "2" waitcancel and "3" reject.
        // Any other code leaves desA as it was, so a reused row keeps the previous row's text. A
        // null status throws NullPointerException here.
        if (status.equals("0")){
            holder.desA.setText(context.getString(R.string.waitapprove));
        }
        else if (status.equals("1")){
            holder.desA.setText(event.getDes());
        }
        else if (status.equals("2")){
            holder.desA.setText(context.getString(R.string.waitcancel));
        }
        else if (status.equals("3")){
            holder.desA.setText(context.getString(R.string.reject));
        }
       holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  Intent intent = new Intent(context, Ceventpage.class);
                  // position is fixed when the row is bound; the list is never changed here, so it
                  // stays valid.
                  intent.putExtra("vid",myEventsCLists.get(position).getVid());

                  context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myEventsCLists.size();
    }

    class MyEventsHolder extends RecyclerView.ViewHolder {

        TextView titleA;
        TextView desA;
        TextView dateA;
        TextView regA;
        public LinearLayout linearLayout;

        public MyEventsHolder(View itemView) {
            super(itemView);
            titleA = (TextView) itemView.findViewById(R.id.titleMEC);
            desA = (TextView) itemView.findViewById(R.id.desMEC);
            dateA = (TextView) itemView.findViewById(R.id.dateMEC);
            regA = (TextView) itemView.findViewById(R.id.regMEC);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.eventlayoutC);
            // Each of the four text views loads the same font asset separately.
            Typeface font = Typeface.createFromAsset(titleA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            titleA.setTypeface(font);
            Typeface font1 = Typeface.createFromAsset(desA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            desA.setTypeface(font1);
            Typeface font2 = Typeface.createFromAsset(dateA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            dateA.setTypeface(font2);
            Typeface font3 = Typeface.createFromAsset(regA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            regA.setTypeface(font3);
        }
    }

}
