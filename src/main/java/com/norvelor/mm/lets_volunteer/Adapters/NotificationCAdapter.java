/*
 * Shows notifications with text and image for every type. A tap opens Ceventpage with the row's
 * vid for types 0, 2 and 3. The list is only read, never changed, and the position used on tap is
 * the one captured at bind time.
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

import com.norvelor.mm.lets_volunteer.Ceventpage;
import com.norvelor.mm.lets_volunteer.Lists.NotificationList;
import com.norvelor.mm.lets_volunteer.R;

import java.util.List;

public class NotificationCAdapter extends RecyclerView.Adapter<NotificationCAdapter.NotificationHolder> {

    private Context context;
    List<NotificationList> notificationList;
    /**
     * Written only in the click listener, just before it is tested.
     */
    int ntype;

    public NotificationCAdapter(Context context, List<NotificationList> notificationList) {
        this.notificationList = notificationList;
        this.context = context;
    }
    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notificationc_row, parent, false);
        return new NotificationHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, final int position) {
        // Unlike NotificationAdapter, every type is drawn the same way.
        NotificationList notify = notificationList.get(position);
        holder.message.setText(notify.getNotification_text());
        holder.image.setImageResource(notify.getN_image());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ntype = notificationList.get(position).getNtype();
                // Types 0, 2 and 3 all pass only "vid" to Ceventpage; type 1 and any unknown code
                // leave the tap without effect.
                if (ntype == 0) {
                    Intent intent = new Intent(context, Ceventpage.class);
                    intent.putExtra("vid", notificationList.get(position).getVid());
                    context.startActivity(intent);
                } else if (ntype == 1) {
                    // type 1 opens nothing
                } else if (ntype == 2) {
                    Intent intent = new Intent(context, Ceventpage.class);
                    intent.putExtra("vid", notificationList.get(position).getVid());
                    context.startActivity(intent);
                }else if (ntype == 3) {
                    Intent intent = new Intent(context, Ceventpage.class);
                    intent.putExtra("vid", notificationList.get(position).getVid());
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
            message = (TextView) itemView.findViewById(R.id.massegeNRC);
            image = (ImageView) itemView.findViewById(R.id.imageNRC);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.notfity_row);

            // One font load per holder created, applied to the message only.
            Typeface font = Typeface.createFromAsset(message.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            message.setTypeface(font);
        }
    }
}
