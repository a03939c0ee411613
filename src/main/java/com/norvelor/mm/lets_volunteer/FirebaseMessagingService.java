/*
 * When a push arrives, the service sends the value of its "message" data entry to the backend as a
 * notification id and shows a notification from the JSON that comes back. The request runs on an
 * AsyncTask worker thread. The reply is parsed into the Arabic and English texts, a company name,
 * a vid and two type codes, all stored in the task's own fields. On the UI thread, utype and ntype
 * choose which activity a tap opens, and the device language chooses which text is shown. The
 * notification plays the default sound, uses big-text style and auto-cancels, and from Android O
 * on it is posted on channel "15".
 */
package com.norvelor.mm.lets_volunteer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Only the "message" key of the data payload is read, and it is treated as an id to look up
     * rather than as text to display.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        showNotification(remoteMessage.getData().get("message"));
    }

    /**
     * Despite its name, msg is the notification id, passed through unchanged.
     */
    private void showNotification(String msg) {

        getNotification(msg);



    }

    private void getNotification(final String notificationId) {
        //the notification details are fetched in the background and shown once they arrive
        AsyncTask<Integer, Void, Void> asyncTask = new AsyncTask<Integer, Void, Void>() {
            // each push keeps its own details: the next one may arrive before this one is shown
            Intent i;
            // msg is the text shown when the device language is "ar", and msgen is shown for every
            // other language; vid and company become intent extras for some targets.
            String msg,msgen,company,vid;
            int ntype,utype;
            // Stays false unless all six values parsed, so a failed request or any missing key
            // leaves nothing to show, even if some fields were already set.
            boolean loaded;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Integer... voids) {
                //here we are requesting the webservice and fetching the notification details
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("nid",notificationId)
                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("http://api.backend.example/getnotification.php")
                        .post(requestBody)
                        .build();

                try {
                    // execute() blocks this worker thread until the reply arrives; a network
                    // failure lands in the IOException catch below.
                    Response response = client.newCall(request).execute();

                    // The whole body is read as one JSON object; a body that is not a JSON object
                    // throws JSONException and skips the assignments.
                    JSONObject object = new JSONObject(response.body().string());
                    msg = object.getString("massegear");
                    msgen = object.getString("massegeen");
                    company = object.getString("companyname");
                    vid = object.getString("vid");
                    ntype = object.getInt("ntype");
                    utype = object.getInt("utype");
                    // Set only after every getter has returned, so it is true only when the parse
                    // fully succeeded.
                    loaded = true;

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The result is always null, because the parsed values reach onPostExecute through
                // the task's fields instead.
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (!loaded) {
                    // nothing is known of this push: show no empty notification
                    return;
                }
                // The language is read from the default locale when the notification is shown, for
                // example "ar" or "en".
                String language =  Locale.getDefault().getLanguage();
                // Routing: utype 0 sends ntype 0, 2 and 4 to GroupDetails with vid and name, 1 to
                // NotificationActivity, 3 to LetterActivity and 5 to SuggestActivity; utype 1
                // sends ntype 0, 2 and 3 to Ceventpage with vid, and 1 to NotificationActivity.
                // For example, utype 0 with ntype 4 opens GroupDetails for that vid and company.
                if(utype == 0){
                    if(ntype == 0 || ntype == 2){
                        i = new Intent(getBaseContext(), GroupDetails.class);
                        i.setAction("My Call");
                        i.putExtra("vid",vid);
                        i.putExtra("name",company);
                    }
                    else if(ntype == 1){
                        i = new Intent(getBaseContext(), NotificationActivity.class);
                        i.setAction("My Call");
                    }else if(ntype == 3){

                        i = new Intent(getBaseContext(), LetterActivity.class);
                        i.setAction("My Call");

                    }else if(ntype == 4){
                        i = new Intent(getBaseContext(), GroupDetails.class);
                        i.setAction("My Call");
                        i.putExtra("vid",vid);
                        i.putExtra("name",company);
                    }else if(ntype == 5){
                        i = new Intent(getBaseContext(), SuggestActivity.class);
                        i.setAction("My Call");
                    }
                } else if(utype == 1){
                    if(ntype == 0){

                        i = new Intent(getBaseContext(), Ceventpage.class);
                        i.setAction("My Call");
                        i.putExtra("vid",vid);

                    }
                    else if(ntype == 1){
                        i = new Intent(getBaseContext(), NotificationActivity.class);
                        i.setAction("My Call");
                    }else if(ntype == 2){
                        i = new Intent(getBaseContext(), Ceventpage.class);
                        i.setAction("My Call");
                        i.putExtra("vid",vid);
                    }else if(ntype == 3){
                        i = new Intent(getBaseContext(), Ceventpage.class);
                        i.setAction("My Call");
                        i.putExtra("vid",vid);
                    }
                }

                // everything is ready now to send notification
                    int uniqueId = (int) System.currentTimeMillis();
                    // The same millisecond-based id is the PendingIntent request code and the
                    // notification id, so a later push gets its own intent and its own
                    // notification instead of replacing an earlier one. FLAG_ONE_SHOT allows the
                    // intent to be used once.
                    PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), uniqueId , i, PendingIntent.FLAG_ONE_SHOT);
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // getSystemService can return null, so each branch below checks the manager
                    // before posting.
                    NotificationManager mNotificationManager = (NotificationManager ) getSystemService(NOTIFICATION_SERVICE);






                    // Arabic devices get the Arabic text, every other language the English one
                    if(!language.equals("ar")){
                        // From API 26 on, a notification must name a channel. Calling
                        // createNotificationChannel again with the existing id "15" keeps that
                        // channel rather than making a new one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager != null) {
                            String channel_ID = "15";
                            CharSequence name = "general";
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel mChannel = new NotificationChannel(channel_ID, name, importance);


                            // The channel id is attached before the channel is created, which
                            // works because only the notify call needs the channel to exist.
                            Notification notification = getNotificationBuilder(msgen, contentIntent,uri).setChannelId(channel_ID).build();
                            mNotificationManager.createNotificationChannel(mChannel);
                            mNotificationManager.notify(uniqueId, notification);
                        } else if (mNotificationManager != null) {
                            // Below Android O there are no channels, so the builder's own sound
                            // and settings apply directly.
                            NotificationCompat.Builder mNotificationBuilder = getNotificationBuilder(msgen, contentIntent,uri);
                            mNotificationManager.notify(uniqueId, mNotificationBuilder.build());
                        }

                    }else if(language.equals("ar")){
                        // Mirrors the English branch, but passes the Arabic text msg.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager != null) {
                            String channel_ID = "15";
                            CharSequence name = "general";
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel mChannel = new NotificationChannel(channel_ID, name, importance);


                            Notification notification = getNotificationBuilder(msg, contentIntent,uri).setChannelId(channel_ID).build();
                            mNotificationManager.createNotificationChannel(mChannel);
                            mNotificationManager.notify(uniqueId, notification);
                        } else if (mNotificationManager != null) {
                            NotificationCompat.Builder mNotificationBuilder = getNotificationBuilder(msg, contentIntent,uri);
                            mNotificationManager.notify(uniqueId, mNotificationBuilder.build());
                        }
                    }


                 }



        };

        //executing the async task
        asyncTask.execute();
    }

    /**
     * The same text is set as the content text and as the big-text style, so the collapsed view
     * shows it and long messages can be expanded. No title is set. Auto-cancel removes the
     * notification once it is tapped.
     */
    private NotificationCompat.Builder getNotificationBuilder(String msg, PendingIntent pi,Uri uri) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.whitelogo)
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg))
                .setAutoCancel(true)
                .setSound(uri)
                .setContentIntent(pi);

        return builder;
    }
}
