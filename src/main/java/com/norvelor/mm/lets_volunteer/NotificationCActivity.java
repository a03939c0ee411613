/*
 * Shows the same notifications as NotificationActivity, fetched and built the same way, but
 * through NotificationCAdapter.
 */
package com.norvelor.mm.lets_volunteer;

import android.support.v7.widget.RecyclerView;

import com.norvelor.mm.lets_volunteer.Adapters.NotificationCAdapter;

/** The company's notifications. */
public class NotificationCActivity extends NotificationActivity {

    @Override
    RecyclerView.Adapter adapter() {
        return new NotificationCAdapter(this, notifications);
    }
}
