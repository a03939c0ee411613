/*
 * Lists join requests as rows from the joinapprove_row layout, showing each requester's name
 * beside a cancel icon. Tapping the name opens UserApproveProfile for that uid. Tapping the icon
 * sends the row's uid and vid to the server through removejoin and removes the row locally at
 * once, without waiting for the reply. The shared uid and vid fields carry the ids from the click
 * handler into removejoin, and success carries the server's reply from the background step to
 * onPostExecute, which picks the toast.
 */
package com.norvelor.mm.lets_volunteer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.mm.lets_volunteer.Lists.JoinShowList;
import com.norvelor.mm.lets_volunteer.R;
import com.norvelor.mm.lets_volunteer.UserApproveProfile;

import java.io.IOException;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinApproveAdapter extends RecyclerView.Adapter<JoinApproveAdapter.JoinShowHolder> {
    private Context context;
    List<JoinShowList> joinShowLists;
    JoinShowList join;
    /**
     * Result code of the latest removejoin call, written on the background thread and read in
     * onPostExecute; "1", "2", "0" and "3" each select a different message.
     */
    String success;
    /**
     * Set on every bind and again on each delete tap; removejoin reads uid and vid, so they must
     * hold the tapped row's ids when it is called.
     */
    String uid;
    String vid;
    String status;

    public JoinApproveAdapter(Context context, List<JoinShowList> joinShowLists){
        this.joinShowLists = joinShowLists;
        this.context = context;
    }

    @Override
    public JoinShowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.joinapprove_row,viewGroup,false);
        return new JoinShowHolder(v);
    }

    @Override
    public void onBindViewHolder(JoinShowHolder holder, final int position) {
        // join keeps only the most recently bound item.
        join = joinShowLists.get(position);

        holder.titleA.setText(join.getNameJS());
        uid = join.getUid();
        vid = join.getVid();
        status = join.getStatus();

        holder.delete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the row's position now, not when it was bound: a tap after its removal does nothing
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The ids left by the last bind may belong to another row, so the tapped
                        // row's ids are copied into the shared fields first.
                        uid = joinShowLists.get(position).getUid();
                        vid = joinShowLists.get(position).getVid();
                        // Called before the row leaves the list because it reads the shared ids;
                        // the row is removed whatever the server later replies.
                        removejoin();
                        joinShowLists.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the rows from the removed slot on, so their name listeners pick
                        // up shifted positions: removing row 1 of 4 moves the old row 2 to slot 1,
                        // and it is rebound with position 1.
                        notifyItemRangeChanged(position, joinShowLists.size());
                    }
                });

        holder.titleA.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserApproveProfile.class);
                        // Uses the position captured at bind time; the range change after each
                        // delete rebinds later rows, keeping it in step with the list.
                        intent.putExtra("uid", joinShowLists.get(position).getUid());
                        context.startActivity(intent);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return joinShowLists.size();
    }

    /**
     * Caches the name view and the two icons of one row.
     */
    class JoinShowHolder extends RecyclerView.ViewHolder{

        TextView titleA;
        public ImageView photo;
        public ImageView delete;

        public JoinShowHolder(View itemView) {
            super(itemView);

            titleA = itemView.findViewById(R.id.nameJAR);
            photo = itemView.findViewById(R.id.photoJAR);
            delete = itemView.findViewById(R.id.joincancelJAR);

            // The font is set once per created row and kept when the row is reused.
            Typeface my_font1 = Typeface.createFromAsset(titleA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            titleA.setTypeface(my_font1);


        }
    }
    private void removejoin(){
        // Asks the server to remove this join request
        final String removeUid = uid;
        // Copied before the task starts, so a bind that overwrites uid or vid while the request is
        // in flight does not change what is sent.
        final String removeVid = vid;
        AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Integer... ints) {
                // a failed request shows the problem message, not an earlier answer
                success = "0";

                // Posted as a multipart form with two fields, uid and vid.
                RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("uid", removeUid)
                        .addFormDataPart("vid", removeVid)
                        .build();
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://app-backend.example/removejoin.php")
                        .post(requestBody)
                        .build();
                try {
                    // execute() blocks until the reply arrives; this is allowed because
                    // doInBackground runs off the main thread, where network calls would throw.
                    Response response = client.newCall(request).execute();

                    JSONObject json = new JSONObject(response.body().string());
                    // getString also turns a numeric result into text, so a reply of 1 or "1" both
                    // give "1"; a missing result key throws JSONException and leaves "0".
                    success = json.getString("result");


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread, where toasts must be shown. The codes are distinct, so
                // at most one toast appears, and any other value shows none; for example
                // {"result":"3"} shows the joinbefore message.
                if("1".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.joinremove), Toast.LENGTH_SHORT).show();
                }
                if("2".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.joincomplete), Toast.LENGTH_LONG).show();
                }
                else if("0".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.problem), Toast.LENGTH_LONG).show();
                }
                else if("3".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.joinbefore), Toast.LENGTH_LONG).show();
                }

            }
        };
        // Started with no arguments; the Integer parameter type is not used by doInBackground.
        asyncTask.execute();
    }
}
