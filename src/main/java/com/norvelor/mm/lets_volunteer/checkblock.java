/*
 * Started service that polls the block-status endpoint every minute using a Handler. check runs
 * getStatus when the network is up and otherwise just reschedules itself. getStatus posts the user
 * id on an AsyncTask and reschedules unless the answer is "3". On "3", logout clears the saved
 * credentials, posts to the logout endpoint, restarts MainActivity in a fresh task and stops the
 * service.
 */
package com.norvelor.mm.lets_volunteer;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.norvelor.mm.lets_volunteer.Requests.CheckNetwork;
import com.norvelor.mm.lets_volunteer.Requests.HttpParse;

import java.util.HashMap;

/**
 * While the user is signed in, asks the backend for their status now and then; once it is 3
 * (blocked) the user is signed out as the bars' logout does.
 */
public class checkblock extends Service {
    /**
     * 60 × 1000 ms, so one minute between checks.
     */
    static final long INTERVAL = 60 * 1000;
    String HttpURL = "http://appserver.example/checkblock.php";
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();
    /**
     * Built on the thread that creates the service, so check and the task callbacks it schedules
     * run on that thread's looper.
     */
    Handler handler = new Handler();
    Runnable check = new Runnable() {
        @Override
        public void run() {
            if (CheckNetwork.isInternetAvailable(checkblock.this)) {
                getStatus();
            } else {
                // Offline: no request is made this round, and the check tries again after the
                // interval.
                handler.postDelayed(check, INTERVAL);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dropping any pending check first means a repeated start doesn't leave an earlier queued
        // check next to the new one.
        handler.removeCallbacks(check);
        handler.post(check);
        // START_STICKY lets the system restart the service after it is killed, and the check is
        // then posted again here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void getStatus() {
        // The id is read fresh each time, so it follows whichever user Vlets holds.
        hashMap.put("id", String.valueOf(((Vlets) getApplication()).getUserid()));
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return httpParse.postRequest(hashMap, HttpURL);
            }

            @Override
            protected void onPostExecute(String status) {
                // Only the exact body "3" signs the user out. "" from a failed request, or any
                // other status, keeps the polling going.
                if (status.equals("3")) {
                    logout();
                } else {
                    handler.postDelayed(check, INTERVAL);
                }
            }
        };
        asyncTask.execute();
    }

    private void logout() {
        // commit writes synchronously before the logout request, so the saved sign-in is gone even
        // if that request fails.
        getSharedPreferences("preferences", MODE_PRIVATE).edit()
                .putString("Username", "").putString("Password", "").putString("mobile", "").commit();
        final HashMap<String, String> logout = new HashMap<>();
        // Copies the id from the status request so the logout names the same user.
        logout.put("id", hashMap.get("id"));
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                httpParse.postRequest(logout, "http://appserver.example/logout.php");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                Intent intent = new Intent(checkblock.this, MainActivity.class);
                // NEW_TASK lets a service start an activity; CLEAR_TASK drops every screen the
                // user had open.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The blocked branch never rescheduled check, so stopping here ends the polling.
                stopSelf();
            }
        };
        asyncTask.execute();
    }
}
