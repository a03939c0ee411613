/*
 * Base class for the flow tests. Before each test it starts a BackendServer through useAsProxy and
 * keeps its Store, and it stops the server after each test. Static helpers drive views, and
 * waitFor keeps running the main looper so answers from background threads get delivered. next
 * takes the activity the app itself started and builds it, so screens follow the app's own
 * intents.
 */
package com.norvelor.mm.lets_volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelor.mm.lets_volunteer.Requests.HttpParse;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

/**
 * Runs the app as a user drives it, against the backend stand-in: screens are started from the
 * intents the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public abstract class AppFlow {
    BackendServer backend;
    Store store;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0).useAsProxy();
        store = backend.store;
        // Registers Picasso's provider so Picasso.get() has a context under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (AsyncTask and Volley answer on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 1500 rounds with a 10 ms sleep each give about 15 seconds, plus idle time, before timing
        // out.
        for (int i = 0; i < 1500; i++) {
            // Idling before each check lets posted AsyncTask and Volley results run first.
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity of this class and brings it up. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        // Each poll takes one started intent, and intents for other classes are dropped, so only
        // the wanted screen is built.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(type.getName()));
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /**
     * Extras are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
     */
    static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void waitForToast(int string) throws Exception {
        final String expected = RuntimeEnvironment.getApplication().getString(string);
        waitFor(() -> ShadowToast.showedToast(expected));
        // The reset stops a later wait from matching this same toast.
        ShadowToast.reset();
    }

    /** Posts to the backend as the app does. */
    static String post(String endpoint, String... fields) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        // Uses the app's own HttpParse so these requests take the same route; it returns "" on
        // failure.
        return new HttpParse().postRequest(map, "http://appserver.example/" + endpoint);
    }

    /** An activated user (utype 0 volunteer, 1 company); returns the uid. */
    int account(String utype, String name, String mobile, String password) {
        assertEquals("1", post(utype.equals("0") ? "VReg.php" : "CReg.php", "uname", name, "upassword", password,
                "umobile", mobile, "uemail", mobile + "@mail.example", "ucity", "1", "ugender", "0", "uedu", "2",
                "ubday", "1/2/1990"));
        // Activates with the code the store issued for this mobile.
        assertEquals("1", post("Mobile_Active.php", "umobile", mobile, "ucode", store.code(mobile)));
        return store.uid(mobile);
    }

    /** An approved company; returns the uid. */
    int company(String name, String mobile) {
        int uid = account("1", name, mobile, "company1");
        // Status "2" is what the tests use for an approved company.
        store.setUserStatus(uid, "2");
        return uid;
    }

    /** A date as the app writes it, days from today. */
    static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        // Calendar months are 0-based, hence the +1; the parts have no zero padding.
        return day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
    }

    /** Waits for a list to show this many rows. */
    static RecyclerView rows(Activity activity, int id, int count) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Both the adapter count and the laid-out child count must match before rows can be
        // clicked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Launches the app and signs in on its sign-in screen. */
    <T extends Activity> T signIn(String mobile, String password, boolean remember, Class<T> lands) throws Exception {
        MainActivity main = launch();
        type(main, R.id.mobileMA, mobile);
        type(main, R.id.passMA, password);
        if (remember) {
            click(main, R.id.remmemberme);
        }
        click(main, R.id.signinBTN);
        return next(lands);
    }

    static MainActivity launch() throws Exception {
        // Goes through the splash so launch matches a real start of the app.
        Robolectric.buildActivity(SplashScreen.class).setup();
        MainActivity main = next(MainActivity.class);
        assertNotNull(main);
        return main;
    }

    /** True when a visible view of the activity's window shows this text. */
    static boolean onScreen(Activity activity, String text) {
        return onScreen(activity.getWindow().getDecorView(), text);
    }

    private static boolean onScreen(View view, String text) {
        // A view that isn't visible hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole text must match exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (onScreen(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
