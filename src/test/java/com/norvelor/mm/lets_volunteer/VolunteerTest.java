/*
 * Covers the volunteer side: browsing events and companies, the calendar, event details and
 * joining, maps, company pages and the joined events list. Before each test, two companies and one
 * volunteer are created, with three approved events at day offsets 0 to 2, 3 to 4 and 5 to 6. The
 * first company owns the first two events. details opens one row of the events list and waits for
 * the page to finish loading.
 */
package com.norvelor.mm.lets_volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VolunteerTest extends AppFlow {
    int companyId, beachId, parkId;

    @Before
    public void events() {
        companyId = company("Green Hands", "0550000001");
        beachId = store.addApprovedEvent(companyId, "Beach cleanup", day(0), day(2));
        parkId = store.addApprovedEvent(companyId, "Park planting", day(3), day(4));
        store.addApprovedEvent(company("Blue Sea", "0550000002"), "Reef count", day(5), day(6));
        account("0", "Sara", "0501111111", "secret1");
    }

    private GroupActivity home() throws Exception {
        return signIn("0501111111", "secret1", false, GroupActivity.class);
    }

    /**
     * Rows arrive asynchronously, so it waits until the list has a child at that index before
     * tapping it.
     */
    private GroupDetails details(GroupActivity home, int row) throws Exception {
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.grouplistG);
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        final GroupDetails details = next(GroupDetails.class);
        waitFor(() -> !shown(details, R.id.linlaHeaderProgress));
        return details;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void browseListsTheStoredEventsAndCompanies() throws Exception {
        GroupActivity home = home();
        // Needs native graphics. The centre pixel of the Events tab icon must differ from the
        // plain bcolor, i.e. the icon is really drawn.
        Bitmap icon = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.gruooop)).getDrawable()).getBitmap();
        assertNotEquals("the selected Events tab shows its icon", home.getColor(R.color.bcolor),
                icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        RecyclerView events = rows(home, R.id.grouplistG, 3);
        assertEquals("Beach cleanup", rowText(events, 0, R.id.titleGR));
        assertEquals("Green Hands", rowText(events, 0, R.id.companyGR));
        click(home, R.id.companyG);
        assertTrue(shown(home, R.id.companylisthhG));
        RecyclerView companies = rows(home, R.id.companylisthhG, 2);
        assertEquals("Green Hands", rowText(companies, 0, R.id.nameCSR));
        // The first company owns two events and shows the first region.
        assertEquals("2", rowText(companies, 0, R.id.numberCSR));
        assertEquals(home.getString(R.string.regen1), rowText(companies, 0, R.id.cityCSR));
    }

    @Test
    public void withoutANetworkTheEventsScreenSaysSo() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the events screen must show the connection-error toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        open(GroupActivity.class);
        waitForToast(R.string.connectionerror);
    }

    @Test
    public void theListsChangeOnlyWhenTheirRowsReachTheScreen() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Holds the list loads while signing in, then runs them on the test thread. The adapters
        // must stay empty until idle runs what the loads posted; after that, the lists hold 3
        // events and 2 companies.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        GroupActivity home = home();
        ShadowPausedAsyncTask.overrideExecutor(null);
        RecyclerView events = (RecyclerView) home.findViewById(R.id.grouplistG);
        RecyclerView companies = (RecyclerView) home.findViewById(R.id.companylisthhG);
        held.forEach(Runnable::run);
        assertEquals("nothing is added off the UI thread", 0, events.getAdapter().getItemCount() + companies.getAdapter().getItemCount());
        idle();
        assertEquals(3, events.getAdapter().getItemCount());
        assertEquals(2, companies.getAdapter().getItemCount());
    }

    @Test
    public void calendarDayListsTheEventsStartingThatDay() throws Exception {
        GroupActivity home = home();
        rows(home, R.id.grouplistG, 3);
        click(home, R.id.celendarG);
        CompactCalendarView calendar = (CompactCalendarView) home.findViewById(R.id.compactcalendar_view);
        assertTrue(shown(home, R.id.compactcalendar_view));
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // No event starts on day(1), so that tap opens nothing. Park planting starts on day(3), so
        // that tap opens Dateshow titled with the date and listing it alone.
        tap(calendar, format.parse(day(1)));
        idle();
        assertNull("a day without events opens nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(calendar, format.parse(day(3)));
        Dateshow dateshow = next(Dateshow.class);
        assertEquals(day(3), text(dateshow, R.id.titleL));
        RecyclerView list = rows(dateshow, R.id.listV, 1);
        assertEquals("Park planting", rowText(list, 0, R.id.titleGR));
        list.getChildAt(0).performClick();
        // The event reached from the day list must carry its company id.
        assertEquals("the company page link knows the company", "" + companyId, next(GroupDetails.class).companyid);
    }

    /** What a tap on that day of the calendar does. */
    private static void tap(CompactCalendarView calendar, java.util.Date date) throws Exception {
        // Reaches the listener kept in the calendar's private controller and calls onDayClick with
        // the date, without working out where that day is drawn.
        Field controllerField = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controllerField.setAccessible(true);
        Object controller = controllerField.get(calendar);
        Field listener = controller.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        ((CompactCalendarView.CompactCalendarViewListener) listener.get(controller)).onDayClick(date);
    }

    @Test
    public void eventDetailsShowTheJoinStateAndJoining() throws Exception {
        GroupActivity home = home();
        GroupDetails details = details(home, 0);
        assertEquals("Beach cleanup", text(details, R.id.titleGD));
        // Nobody has joined yet. An event from day(0) to day(2) shows 2 days, and the gender is
        // all.
        assertEquals("0", text(details, R.id.shareGD));
        assertEquals("2", text(details, R.id.daysGD));
        assertEquals(details.getString(R.string.all), text(details, R.id.genderGD));
        assertTrue(shown(details, R.id.wanttodoGD));
        // Joining shows the toast and hides the button. Stripping non-digits from the checkjoin
        // reply must leave 1, the pending state.
        click(details, R.id.wanttodoGD);
        waitForToast(R.string.join);
        assertFalse(shown(details, R.id.wanttodoGD));
        assertEquals("1", post("checkjoin.php", "uid", "" + store.uid("0501111111"), "vid", "" + beachId)
                .replaceAll("\\D", ""));

        // Reopened, the page counts the join and still hides the button. A second volunteer
        // signing in on the same device sees the button, so the join state belongs to the user.
        details = details(home, 0);
        assertEquals("1", text(details, R.id.shareGD));
        assertFalse("the join state stays", shown(details, R.id.wanttodoGD));
        account("0", "Omar", "0502222222", "secret2");
        assertTrue("another volunteer on this device can join",
                shown(details(signIn("0502222222", "secret2", false, GroupActivity.class), 0), R.id.wanttodoGD));
    }

    @Test
    public void aJoinTheBackendRefusesKeepsTheButton() throws Exception {
        GroupDetails details = details(home(), 1);
        // Status 2 is set after the page opened, so the backend refuses the join. The page must
        // show the server error and keep the button.
        store.setEventStatus(parkId, "2");
        click(details, R.id.wanttodoGD);
        waitForToast(R.string.errorserver);
        assertTrue(shown(details, R.id.wanttodoGD));
    }

    @Test
    public void eventPlaceShowsAMarkerOrSaysThereIsNone() throws Exception {
        // Adds a fourth event with a place, at day(7), and approves it. It is expected as row 3 of
        // four. Row 0 was added without a place and must show the no-location toast. Row 3 opens
        // the map with its marker at 24.71, 46.67.
        post("AddeventC.php", "uid", "" + companyId, "ename", "Old town walk", "edes", "Guide visitors",
                "firstdate", day(7), "finaldate", day(7), "enumber", "3", "ecity", "2", "efromage", "18",
                "etoage", "40", "egender", "0", "lat", "24.71", "lang", "46.67", "time1", "9:0", "time2", "11:0");
        store.setEventStatus(store.eventId("Old town walk"), "1");
        GroupActivity home = home();
        rows(home, R.id.grouplistG, 4);
        click(details(home, 0), R.id.locationLL);
        waitForToast(R.string.nolocation);

        click(details(home, 3), R.id.locationLL);
        MapsActivity map = next(MapsActivity.class);
        assertEquals(24.71, map.marker.getPosition().latitude, 1e-9);
        assertEquals(46.67, map.marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void companyPageFromTheListAndFromAnEvent() throws Exception {
        GroupActivity home = home();
        click(home, R.id.companyG);
        // The first company's page lists its two events, and row 1 opens Park planting's details.
        rows(home, R.id.companylisthhG, 2).getChildAt(0).performClick();
        CompanyEventShow page = next(CompanyEventShow.class);
        RecyclerView events = rows(page, R.id.listV, 2);
        assertEquals("Green Hands", text(page, R.id.titleL));
        assertEquals("Park planting", rowText(events, 1, R.id.titleCER));
        events.getChildAt(1).performClick();
        assertEquals("" + parkId, next(GroupDetails.class).vid);

        // Row 2 belongs to the second company. The group link on its details opens that company's
        // profile, listing its one event.
        click(details(home, 2), R.id.groupview);
        companyprofileshow other = next(companyprofileshow.class);
        rows(other, R.id.listV, 1);
        assertEquals("Blue Sea", text(other, R.id.titleL));
    }

    @Test
    public void myEventsListsTheJoinedOnes() throws Exception {
        GroupActivity home = home();
        // Joining through the backend is enough for Myevents to list the event.
        assertEquals("1", post("join.php", "uid", "" + store.uid("0501111111"), "vid", "" + parkId));
        click(home, R.id.myeventbar);
        Myevents mine = next(Myevents.class);
        assertEquals("Park planting", rowText(rows(mine, R.id.listV, 1), 0, R.id.titleGR));
    }

    @Test
    public void groupDetailsCShowsTheEventAndItsJoinedCount() throws Exception {
        post("join.php", "uid", "" + store.uid("0501111111"), "vid", "" + beachId);
        // GroupDetailsC opened with just the event id must load the event and show the one join
        // made above.
        final GroupDetailsC details = open(GroupDetailsC.class, "vid", "" + beachId);
        waitFor(() -> text(details, R.id.shareGD).equals("1"));
        assertEquals("Beach cleanup", text(details, R.id.titleGD));
    }
}
