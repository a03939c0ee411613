/*
 * Binds a list of JoinShowList rows to rate_row views in a RecyclerView and lets the user open the
 * RateUser screen at most once for each vid and uid pair. onBindViewHolder copies the row's name,
 * uid, vid and status into adapter-wide fields, then reads a boolean from a SharedPreferences file
 * named after the pair. A pair with no stored flag gets a click listener that first stores false
 * and then starts RateUser. acceptjoin and removejoin post the uid and vid fields, as last set by
 * onBindViewHolder, as a multipart form on an AsyncTask, and turn the server's "result" code into
 * a toast.
 */
package com.norvelor.mm.lets_volunteer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.mm.lets_volunteer.Lists.JoinShowList;
import com.norvelor.mm.lets_volunteer.R;
import com.norvelor.mm.lets_volunteer.RateUser;

import java.io.IOException;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RateAdapter extends RecyclerView.Adapter<RateAdapter.JoinShowHolder> {
    List<JoinShowList> joinShowLists;
    private Context context;
    JoinShowList join;
    /**
     * These fields are overwritten on every bind. success is written by the network tasks'
     * background step and read in their post step.
     */
    String success, uid, vid, status;
    Boolean btncheck = false;
    SharedPreferences btn2 = null;

    /**
     * The list is stored by reference, not copied, so getItemCount and onBindViewHolder always
     * read the caller's current list.
     */
    public RateAdapter(Context context, List<JoinShowList> joinShowLists){
        this.joinShowLists = joinShowLists;

        this.context = context;
    }
    @Override
    public JoinShowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rate_row, parent, false);
        return new JoinShowHolder(v);
    }

    @Override
    public void onBindViewHolder(JoinShowHolder holder, final int position) {
        join = joinShowLists.get(position);

        holder.titleA.setText(join.getNameJS());
        uid = join.getUid();
        vid= join.getVid();
        status = join.getStatus();
        // The listeners capture these final copies, because the uid and vid fields are overwritten
        // when another row is bound before this one is clicked.
        final String rowVid = vid;
        final String rowUid = uid;

        // Each volunteer/user pair can be rated only once; the flag is kept in its own preferences file
        btn2 = context.getSharedPreferences("btnd" + vid + uid, Context.MODE_PRIVATE);
        // The default of true means no flag has been stored yet. For example, vid "7" and uid "3"
        // read key btnd73 in file btnd73: they get true on the first visit and false after a tap.
        btncheck = btn2.getBoolean("btnd" + vid + uid, true);
        // Holders are recycled, so each branch sets a fresh listener that replaces whatever the
        // previous row left on the layout.
        if (!btncheck) {
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an already rated pair the tap only shows this fixed short toast and
                    // never opens RateUser.
                    Toast.makeText(context, "تم تقييمه من قبل", Toast.LENGTH_SHORT).show();

                }
            });
        } else {

            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The flag is cleared as soon as the row is tapped, before RateUser opens.
                    // Later binds of this pair take the toast branch whatever happens on that
                    // screen.
                    SharedPreferences settings1 = context.getSharedPreferences("btnd" + rowVid + rowUid, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings1.edit();
                    editor.putBoolean("btnd" + rowVid + rowUid, false);
                    // commit writes synchronously on the main thread, so the flag is stored before
                    // the activity starts. Its boolean result is not checked.
                    editor.commit();

                    // RateUser receives the pair under the extra keys "vid" and "uid".
                    Intent i = new Intent(context, RateUser.class);
                    i.putExtra("vid", rowVid);
                    i.putExtra("uid", rowUid);
                    context.startActivity(i);
                }
            });

        }



    }

    @Override
    public int getItemCount() {
        return joinShowLists.size();
    }

    /**
     * The views are looked up once per holder, and the title font is applied when the holder is
     * created, not on each bind.
     */
    class JoinShowHolder extends RecyclerView.ViewHolder{

        TextView titleA;
        public ImageView photo;
        LinearLayout linearLayout;
        public JoinShowHolder(View itemView) {
            super(itemView);

            titleA = (TextView) itemView.findViewById(R.id.nameRR);
            photo = (ImageView) itemView.findViewById(R.id.photoRR);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.raterow);

            // A new Typeface is loaded from the app's assets for every holder the RecyclerView
            // creates.
            Typeface font2 = Typeface.createFromAsset(titleA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            titleA.setTypeface(font2);


        }
    }

    /**
     * Posts the current uid and vid fields to the accept endpoint on a background thread, then
     * shows a toast for the returned result code.
     */
    private void acceptjoin() {
        android.os.AsyncTask<Integer, Void, Void> asyncTask = new android.os.AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Integer... params) {
                // The form fields take uid and vid from the adapter fields at the moment the
                // background step runs.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)

                        .addFormDataPart("uid", uid)
                        .addFormDataPart("vid", vid)

                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://app-server.example/AcceptJoin.php")
                        .post(requestBody)
                        .build();


                try {
                    // execute() blocks, which is allowed here only because doInBackground runs off
                    // the main thread.
                    Response response = client.newCall(request).execute();
                    JSONObject object = new JSONObject(response.body().string());
                    // getString throws JSONException when the "result" key is missing. On that or
                    // on an IOException, success keeps whatever value an earlier call left in it.
                    success = object.getString("result");


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                // success is null only while no call has yet stored a result. In that case no
                // toast is shown.
                if (success == null) {
                    return;
                }
                // The "1" check is a separate if, so code "1" gets only the joindone toast and
                // skips the else-if chain. Any code other than 0 to 3 shows nothing.
                if (success.equals("1")) {
                    Toast.makeText(context, context.getString(R.string.joindone), Toast.LENGTH_SHORT).show();
                }

                if (success.equals("2")) {
                    Toast.makeText(context, context.getString(R.string.joincomplete), Toast.LENGTH_LONG).show();
                } else if (success.equals("0")) {
                    Toast.makeText(context, context.getString(R.string.problem), Toast.LENGTH_LONG).show();

                } else if (success.equals("3")) {
                    Toast.makeText(context, context.getString(R.string.joinbefore), Toast.LENGTH_LONG).show();

                }


            }
        };
        // No parameters are passed, so params in doInBackground is an empty array.
        asyncTask.execute();
    }

    /**
     * Does the same as acceptjoin but against the remove endpoint, and shows the joinremove
     * message for result "1".
     */
    private void removejoin() {
        android.os.AsyncTask<Integer, Void, Void> asyncTask = new android.os.AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Integer... params) {
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)

                        .addFormDataPart("uid", uid)
                        .addFormDataPart("vid", vid)

                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://app-server.example/removejoin.php")
                        .post(requestBody)
                        .build();


                try {
                    Response response = client.newCall(request).execute();
                    JSONObject object = new JSONObject(response.body().string());
                    // A failed call again leaves success holding the previous value, which can
                    // come from either task, because both tasks share this field.
                    success = object.getString("result");


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                if (success == null) {
                    return;
                }
                // The result codes map to the same messages as in acceptjoin, except that "1"
                // shows joinremove.
                if (success.equals("1")) {
                    Toast.makeText(context, context.getString(R.string.joinremove), Toast.LENGTH_SHORT).show();
                }

                if (success.equals("2")) {
                    Toast.makeText(context, context.getString(R.string.joincomplete), Toast.LENGTH_LONG).show();
                } else if (success.equals("0")) {
                    Toast.makeText(context, context.getString(R.string.problem), Toast.LENGTH_LONG).show();

                } else if (success.equals("3")) {
                    Toast.makeText(context, context.getString(R.string.joinbefore), Toast.LENGTH_LONG).show();

                }


            }
        };
        // Starts the task with an empty params array, as acceptjoin does.
        asyncTask.execute();
    }

}
