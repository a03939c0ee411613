/*
 * Shows pending join requests as rows with a name, a tick and a cross, backed by the caller's
 * list. A tick or cross tap copies that row's uid and vid into the shared fields, then calls
 * acceptjoin or removejoin, which POST them in a background task. The row is removed from the list
 * and the view straight away, without waiting for the server. Each task writes the server's
 * "result" string into the shared success field, and onPostExecute turns it into a toast. Tapping
 * the name opens UserProfilejoin for that row's uid.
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
import com.norvelor.mm.lets_volunteer.UserProfilejoin;

import java.io.IOException;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinShowAdapter extends RecyclerView.Adapter<JoinShowAdapter.JoinShowHolder> {

    /**
     * Last row bound; every call to onBindViewHolder overwrites it, as it does uid, vid and
     * status.
     */
    JoinShowList join;
    String status;
    String uid;
    String vid;
    /**
     * Result code of the latest request: written on the background thread and read in
     * onPostExecute. Accept and remove tasks share this one field.
     */
    String success;
    /**
     * Held by reference, so the removals in the click handlers also change the caller's list.
     */
    List<JoinShowList> joinShowLists;
    private Context context;


    public JoinShowAdapter(Context context, List<JoinShowList> joinShowLists) {
        this.joinShowLists = joinShowLists;
        this.context = context;
    }

    @Override
    public JoinShowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.joinshow_row, parent, false);
        return new JoinShowHolder(v);
    }

    @Override
    public void onBindViewHolder(JoinShowHolder holder, final int position) {
        // After scrolling, join, uid, vid and status hold whichever row was drawn last, not a
        // chosen one; the click handlers therefore re-read ids from the list.
        join = joinShowLists.get(position);
        holder.titleA.setText(join.getNameJS());
        uid = join.getUid();
        vid = join.getVid();
        status = join.getStatus();
        holder.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the row's position now, not when it was bound: a tap after its removal does nothing
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // use the clicked row's ids, not the last bound row's
                uid = joinShowLists.get(position).getUid();
                vid = joinShowLists.get(position).getVid();
                acceptjoin();
                // The row goes before the server answers, so it disappears even when the toast
                // later reports a problem.
                joinShowLists.remove(position);
                notifyItemRemoved(position);
                // Rebinds every row from the removed index to the end so the name listener, which
                // captures position at bind time, gets the new index: removing index 1 of 3 moves
                // the old index 2 to 1, and its name tap then reads index 1.
                notifyItemRangeChanged(position, joinShowLists.size());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                uid = joinShowLists.get(position).getUid();
                vid = joinShowLists.get(position).getVid();
                removejoin();
                joinShowLists.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, joinShowLists.size());
            }
        });
        holder.titleA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserProfilejoin.class);
                // Uses the position captured when the row was bound, unlike the tick and cross
                // handlers.
                intent.putExtra("uid",joinShowLists.get(position).getUid());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return joinShowLists.size();
    }

    /**
     * Looks up the row's views once per inflated row; RecyclerView reuses the holder for later
     * rows.
     */
    class JoinShowHolder extends RecyclerView.ViewHolder {

        TextView titleA;
        public ImageView photo;
        public ImageView done;
        public ImageView delete;
        public JoinShowHolder(View itemView) {
            super(itemView);
            titleA = (TextView) itemView.findViewById(R.id.nameJS);
            photo = (ImageView) itemView.findViewById(R.id.photoJS);
            done = (ImageView) itemView.findViewById(R.id.joindonJS) ;
            delete = (ImageView) itemView.findViewById(R.id.joincancelJS) ;
            // The font is read from assets again for each holder created.
            Typeface font = Typeface.createFromAsset(titleA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            titleA.setTypeface(font);
        }

    }
    private void acceptjoin() {
        // Accepts the tapped row's request: rebinding rows rewrites uid and vid before the task runs
        final String acceptUid = uid;
        final String acceptVid = vid;
        AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Integer... uids) {
                // a failed request shows the problem message, not an earlier answer
                success = "0";
                // uid and vid go out as multipart form fields.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uid",acceptUid )
                        .addFormDataPart("vid",acceptVid)
                        .build();

                // A new client is built for each request.
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url("http://volunteer-app.example/AcceptJoin.php")
                        .post(requestBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // A body that is not a JSON object, or that lacks a "result" key, throws
                    // JSONException and leaves success at "0".
                    JSONObject json = new JSONObject(response.body().string());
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
                // "1" shows joindone briefly, "2" joincomplete, "0" problem and "3" joinbefore;
                // any other code shows nothing. The first check stands apart from the else-if
                // chain, but the codes differ, so at most one toast appears.
                if ("1".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.joindone), Toast.LENGTH_SHORT).show();
                }  if ("2".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.joincomplete), Toast.LENGTH_LONG).show();
                } else if ("0".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.problem), Toast.LENGTH_LONG).show();
                }else if ("3".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.joinbefore), Toast.LENGTH_LONG).show();
                }
            }
        };

        // Starts the task with no arguments; doInBackground runs off the main thread and
        // onPostExecute runs back on it, where Toast may be shown.
        asyncTask.execute();

    }
    /**
     * Works like acceptjoin but posts to removejoin.php and confirms with a different message.
     */
    private void removejoin() {
        // Removes the tapped row's request, as JoinApproveAdapter does
        final String removeUid = uid;
        final String removeVid = vid;
        AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Integer... uids) {
                // a failed request shows the problem message, not an earlier answer
                success = "0";
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uid",removeUid )
                        .addFormDataPart("vid",removeVid)
                        .build();

                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url("http://volunteer-app.example/removejoin.php")
                        .post(requestBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    JSONObject json = new JSONObject(response.body().string());
                    // As in acceptjoin, a network failure or a malformed body leaves success at
                    // "0".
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
                // Only code "1" differs from acceptjoin: it shows joinremove; "2", "0" and "3"
                // show the same messages.
                if ("1".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.joinremove), Toast.LENGTH_SHORT).show();
                }  if ("2".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.joincomplete), Toast.LENGTH_LONG).show();
                } else if ("0".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.problem), Toast.LENGTH_LONG).show();
                }else if ("3".equals(success)) {
                    Toast.makeText(context, context.getString(R.string.joinbefore), Toast.LENGTH_LONG).show();
                }
            }
        };

        asyncTask.execute();

    }
}
