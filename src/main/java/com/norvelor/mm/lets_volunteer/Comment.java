/*
 * Lists the comments and rates on one event, named by the intent's "vid" extra. request() sends
 * that id, and show() reads each row's name, comment, photo and rate into a CommentList. It then
 * installs whatever adapter() returns, the hook CommentC overrides.
 */
package com.norvelor.mm.lets_volunteer;

import android.support.v7.widget.RecyclerView;

import com.norvelor.mm.lets_volunteer.Adapters.CommentAdapter;
import com.norvelor.mm.lets_volunteer.Lists.CommentList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The comments and rates on an event or a suggestion. */
public class Comment extends JsonListActivity {
    List<CommentList> comments = new ArrayList<>();

    @Override
    String request() {
        titleTV.setText(R.string.comments);
        // String.valueOf turns a missing extra into the text "null" rather than putting null into
        // hashMap.
        hashMap.put("vid", String.valueOf(getIntent().getStringExtra("vid")));
        return "http://appserver.example/Comment.php";
    }

    @Override
    void show(String response) throws JSONException {
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            comments.add(new CommentList(object.getString("uname"), object.getString("comment"),
                    object.getString("uphoto"), object.getString("rate")));
        }
        recyclerView.setAdapter(adapter());
    }

    /**
     * Subclasses override this to swap the adapter while sharing the same comments list.
     */
    RecyclerView.Adapter adapter() {
        return new CommentAdapter(this, comments);
    }
}
