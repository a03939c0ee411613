/*
 * Lists the signed-in user's notifications. Each row takes its text from the Arabic or English
 * message key by device language, and a picture chosen from IMAGES by its type. It also keeps the
 * event id, company name and type. adapter() is the hook NotificationCActivity overrides to show
 * the same rows with its own adapter.
 */
package com.norvelor.mm.lets_volunteer;

import android.support.v7.widget.RecyclerView;

import com.norvelor.mm.lets_volunteer.Adapters.NotificationAdapter;
import com.norvelor.mm.lets_volunteer.Lists.NotificationList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user's notifications, in the device's language. */
public class NotificationActivity extends JsonListActivity {
    /** The picture of each notification type. */
    static final int[] IMAGES = {R.mipmap.listgroup, R.mipmap.companyphoto, R.mipmap.companygroup,
            R.mipmap.celenderwhite, R.mipmap.ratingblue, R.mipmap.rating};
    List<NotificationList> notifications = new ArrayList<>();

    @Override
    String request() {
        titleTV.setText(R.string.notifications);
        hashMap.put("uid", String.valueOf(((Vlets) getApplication()).getUserid()));
        return "http://appserver.example/Notification.php";
    }

    @Override
    void show(String response) throws JSONException {
        // the text is picked by the device language, as FirebaseMessagingService does
        String text = Locale.getDefault().getLanguage().equals("ar") ? "massegear" : "massegeen";
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // getInt throws if "ntype" is missing or not a number, which stops the loop before the
            // adapter is set.
            int ntype = object.getInt("ntype");
            // Out-of-range types fall back to the first picture. For example, type 4 picks
            // IMAGES[4], while type 9 or -1 picks IMAGES[0].
            notifications.add(new NotificationList(object.getString(text),
                    IMAGES[ntype >= 0 && ntype < IMAGES.length ? ntype : 0], object.getString("vid"),
                    object.getString("companyname"), ntype));
        }
        recyclerView.setAdapter(adapter());
    }

    RecyclerView.Adapter adapter() {
        return new NotificationAdapter(this, notifications);
    }
}
