/*
 * Shows notifications, each with a text and an image resource chosen by its type code. Tapping a
 * row opens a screen picked by the same code. GroupDetails or SuggestActivity opens for some
 * codes, and the rest do nothing. The ntype field is rewritten both at bind time and at tap time.
 */
package com.norvelor.mm.lets_volunteer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.mm.lets_volunteer.GroupDetails;
import com.norvelor.mm.lets_volunteer.Lists.NotificationList;
import com.norvelor.mm.lets_volunteer.R;
import com.norvelor.mm.lets_volunteer.SuggestActivity;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    private Context context;
    List<NotificationList> notificationList;
    /**
     * Holds the type of the last row bound or tapped; both onBindViewHolder and the click listener
     * write it.
     */
    int ntype;

    public NotificationAdapter(Context context, List<NotificationList> notificationList) {
        this.notificationList = notificationList;
        this.context = context;
    }
    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row, parent, false);
        return new NotificationHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, final int position) {
        ntype = notificationList.get(position).getNtype();
        // Rows of type 3 show no text or image.
        if (ntype != 3) {
            NotificationList notify = notificationList.get(position);
            holder.message.setText(notify.getNotification_text());
            holder.image.setImageResource(notify.getN_image());
        } else {
            // letters are read in LetterActivity: a reused row keeps nothing of the one it showed
            holder.message.setText("");
            holder.image.setImageDrawable(null);
        }
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read again at tap time from the bind-time position, since binding other rows
                    // has overwritten the field.
                    ntype = notificationList.get(position).getNtype();
                    // Types 0, 2 and 4 open GroupDetails with the row's vid and company name as
                    // "name"; type 5 opens SuggestActivity with no extras; types 1, 3 and any
                    // others do nothing.
                    if (ntype == 0) {
                        Intent intent = new Intent(context, GroupDetails.class);
                        intent.putExtra("vid", notificationList.get(position).getVid());
                        intent.putExtra("name", notificationList.get(position).getCompany());
                        context.startActivity(intent);
                    } else if (ntype == 2) {
                        Intent intent = new Intent(context, GroupDetails.class);
                        intent.putExtra("vid", notificationList.get(position).getVid());
                        intent.putExtra("name", notificationList.get(position).getCompany());
                        context.startActivity(intent);
                    } else if (ntype == 4) {
                        Intent intent = new Intent(context, GroupDetails.class);
                        intent.putExtra("vid", notificationList.get(position).getVid());
                        intent.putExtra("name", notificationList.get(position).getCompany());
                        context.startActivity(intent);
                    }else if (ntype == 5) {
                        Intent intent = new Intent(context, SuggestActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    class NotificationHolder extends RecyclerView.ViewHolder {

        TextView message;
        ImageView image;
        LinearLayout linearLayout;
        public NotificationHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.massegeNR);
            image = (ImageView) itemView.findViewById(R.id.imageNR);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.notfityy_row);

            // The message view uses the font from the assets folder, loaded once per holder.
            Typeface font = Typeface.createFromAsset(message.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            message.setTypeface(font);
        }
    }
}
