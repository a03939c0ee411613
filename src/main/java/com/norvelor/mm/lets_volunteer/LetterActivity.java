/*
 * Shows, as one block of text, the notifications of type 3 for the signed-in user. Each appears as
 * the company name, a colon, a line break and the message, with a blank line between entries. It
 * asks the same endpoint as NotificationActivity and picks the Arabic or English message key by
 * the device language.
 */
package com.norvelor.mm.lets_volunteer;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The letters (notifications of type 3) sent to the volunteer. */
public class LetterActivity extends JsonListActivity {

    @Override
    String request() {
        titleTV.setText(R.string.letters);
        hashMap.put("uid", String.valueOf(((Vlets) getApplication()).getUserid()));
        return "http://appserver.example/Notification.php";
    }

    @Override
    void show(String response) throws JSONException {
        String text = Locale.getDefault().getLanguage().equals("ar") ? "massegear" : "massegeen";
        StringBuilder letters = new StringBuilder();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Rows of any other type are skipped, though each row must still carry an integer
            // "ntype".
            if (object.getInt("ntype") == 3) {
                letters.append(object.getString("companyname")).append(":\n")
                        .append(object.getString(text)).append("\n\n");
            }
        }
        TextView lettersTV = (TextView) findViewById(R.id.textL);
        lettersTV.setVisibility(View.VISIBLE);
        // trim drops the trailing blank lines after the last letter; with no type-3 rows the text
        // is empty.
        lettersTV.setText(letters.toString().trim());
    }
}
