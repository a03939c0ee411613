/*
 * Covers screens reached after sign-in. These are the volunteer and company notification lists,
 * push messages handled by FirebaseMessagingService, the checkblock service that signs out blocked
 * users, profiles, about and contact, sign-out and Vbar. Before each test, one company with an
 * approved event and one volunteer are created. Tests pass their ids to store.notify to add
 * notifications, whose last argument sets the type. Here type 0 opens the event, 2 is a join
 * request, 3 a letter and 5 a suggestion. home signs the volunteer in and returns GroupActivity.
 */
package com.norvelor.mm.lets_volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

public class SignedInTest extends AppFlow {
    /**
     * Set afresh before each test.
     */
    int companyId, volunteerId, eventId;

    @Before
    public void accounts() {
        companyId = company("Green Hands", "0550000001");
        eventId = store.addApprovedEvent(companyId, "Beach cleanup", day(1), day(2));
        volunteerId = account("0", "Sara", "0501111111", "secret1");
    }

    private GroupActivity home() throws Exception {
        return signIn("0501111111", "secret1", true, GroupActivity.class);
    }

    @Test
    public void notificationsShowByTypeAndOpenWhatTheyName() throws Exception {
        // The accepted notice (type 0) points at the event and its company; the suggestion (type
        // 5) has neither.
        store.notify(volunteerId, "تم قبولك", "You are accepted", "Green Hands", eventId, 0);
        store.notify(volunteerId, "اقتراح جديد", "A new suggestion", "", 0, 5);
        click(home(), R.id.notifybar);
        NotificationActivity screen = next(NotificationActivity.class);
        RecyclerView list = rows(screen, R.id.listV, 2);
        assertEquals("You are accepted", rowText(list, 0, R.id.massegeNR));
        // The suggestion row must use the rating icon.
        assertEquals(R.mipmap.rating, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.imageNR)).getDrawable())
                .getCreatedFromResId());
        // The type-0 row opens GroupDetails for its event. Waiting for the progress header to hide
        // makes sure the details, and the link to the company, are loaded.
        list.getChildAt(0).performClick();
        final GroupDetails details = next(GroupDetails.class);
        assertEquals("" + eventId, details.vid);
        waitFor(() -> !shown(details, R.id.linlaHeaderProgress));
        click(details, R.id.groupview);
        companyprofileshow page = next(companyprofileshow.class);
        rows(page, R.id.listV, 1);
        assertEquals("Green Hands", text(page, R.id.titleL));
        // The notification list still exists behind the pages opened since, so its type-5 row can
        // be tapped to reach SuggestActivity.
        list.getChildAt(1).performClick();
        next(SuggestActivity.class);
    }

    @Test
    public void aLetterRowReusedFromAnotherNotificationShowsNothingOfIt() throws Exception {
        store.notify(volunteerId, "تم قبولك", "You are accepted", "Green Hands", eventId, 0);
        store.notify(volunteerId, "رسالة", "Thank you for your help", "Green Hands", 0, 3);
        click(home(), R.id.notifybar);
        RecyclerView list = rows(next(NotificationActivity.class), R.id.listV, 2);
        RecyclerView.ViewHolder reused = list.getChildViewHolder(list.getChildAt(0));
        // Binds row 0's holder, which showed the accepted notice, to position 1, the letter. The
        // letter row must clear both the message and the icon rather than keep row 0's content.
        list.getAdapter().bindViewHolder(reused, 1);
        assertEquals("", ((TextView) reused.itemView.findViewById(R.id.massegeNR)).getText().toString());
        assertNull(((ImageView) reused.itemView.findViewById(R.id.imageNR)).getDrawable());
    }

    @Test
    public void eventPagesThatCannotLoadTheEventSaySo() throws Exception {
        RecyclerView list = rows(signIn("0550000001", "company1", false, Cmain.class), R.id.listV, 1);
        // With the backend stopped, each event page must show the server-error toast. This covers
        // Ceventpage opened from Cmain, and GroupDetails and GroupDetailsC opened with their
        // extras.
        backend.stop();
        list.getChildAt(0).performClick();
        next(Ceventpage.class);
        waitForToast(R.string.errorserver);
        open(GroupDetails.class, "vid", "" + eventId, "name", "Green Hands");
        waitForToast(R.string.errorserver);
        open(GroupDetailsC.class, "vid", "" + eventId);
        waitForToast(R.string.errorserver);
    }

    @Test
    @Config(qualifiers = "ar")
    public void notificationsFollowTheDeviceLanguage() throws Exception {
        store.notify(volunteerId, "تم قبولك", "You are accepted", "Green Hands", eventId, 0);
        click(home(), R.id.notifybar);
        assertEquals("تم قبولك", rowText(rows(next(NotificationActivity.class), R.id.listV, 1), 0, R.id.massegeNR));
    }

    @Test
    public void companyNotificationsOpenTheEventPage() throws Exception {
        // A type-2 notice for the company, reached from the bar on AddEventC, opens Ceventpage for
        // its event.
        store.notify(companyId, "طلب انضمام", "A new join request", "Green Hands", eventId, 2);
        click(signIn("0550000001", "company1", false, Cmain.class), R.id.addL);
        click(next(AddEventC.class), R.id.notifycbar);
        NotificationCActivity screen = next(NotificationCActivity.class);
        RecyclerView list = rows(screen, R.id.listV, 1);
        assertEquals("A new join request", rowText(list, 0, R.id.massegeNRC));
        list.getChildAt(0).performClick();
        assertEquals("" + eventId, next(Ceventpage.class).vid);
    }

    /** Delivers a push as Firebase would, to the service declared for it; returns what it posted. */
    private Intent push(int nid, String text) throws Exception {
        // The notification id travels as the message extra, and the intent is bound to the app
        // package. The manifest must route it to the app's FirebaseMessagingService, which is then
        // started directly. The notification appears later, so the manager is polled until it
        // holds one. Its text must match, and the intent inside its content PendingIntent is
        // returned.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("message", "" + nid);
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(message, 0);
        assertEquals(FirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushOpensTheScreenOfItsType() throws Exception {
        // A type-0 push opens GroupDetails with the event id and company name as extras.
        Intent open = push(store.notify(volunteerId, "تم قبولك", "You are accepted", "Green Hands", eventId, 0), "You are accepted");
        assertEquals(GroupDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("" + eventId, open.getStringExtra("vid"));
        assertEquals("Green Hands", open.getStringExtra("name"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void otherLanguagesGetTheEnglishPushAndAFailedFetchPostsNothing() throws Exception {
        // Under the fr qualifier the pushed text is the English one.
        push(store.notify(volunteerId, "تم قبولك", "You are accepted", "Green Hands", eventId, 0), "You are accepted");
        // With the backend stopped, a second push must post nothing. The sleep and idle give the
        // failed fetch time to finish before the count is checked to still be 1.
        backend.stop();
        Robolectric.buildService(FirebaseMessagingService.class, new Intent().putExtra("message", "1")).create().startCommand(0, 1);
        Thread.sleep(300);
        idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void aLetterPushOpensTheLetters() throws Exception {
        int nid = store.notify(volunteerId, "رسالة", "Thank you for your help", "Green Hands", 0, 3);
        // Signs the volunteer in first. The letter push must open LetterActivity, which shows the
        // sender, a newline and the message.
        home();
        Intent open = push(nid, "Thank you for your help");
        assertEquals(LetterActivity.class.getName(), open.getComponent().getClassName());
        final LetterActivity letters = Robolectric.buildActivity(LetterActivity.class, open).setup().get();
        waitFor(() -> text(letters, R.id.textL).equals("Green Hands:\nThank you for your help"));
    }

    @Test
    public void aBlockedUserIsSignedOutAndAnUnblockedOneStays() throws Exception {
        home();
        // Signing in starts checkblock. Running it once while the account is still active must
        // start no activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(checkblock.class.getName(), started.getComponent().getClassName());
        checkblock service = Robolectric.buildService(checkblock.class, started).create().startCommand(0, 1).get();
        Thread.sleep(300);
        idle();
        assertNull("still signed in", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
            // the sign-in screen stopped it before the user signed in
        }
        // Blocking the account, then advancing the main looper by one INTERVAL, lets the next
        // check run. It must send the user to MainActivity, which stops checkblock.
        store.setUserStatus(volunteerId, "3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(checkblock.INTERVAL));
        next(MainActivity.class);
        assertEquals("stopped on the sign-in screen", checkblock.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        launch();
        idle();
        // The next launch must forward nowhere, so being blocked also cleared remember-me.
        assertNull("remember-me is cleared", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void profilesShowTheSignedInUser() throws Exception {
        click(home(), R.id.profilevbar);
        final Vprofile profile = next(Vprofile.class);
        waitFor(() -> text(profile, R.id.nameP).equals("Sara"));
        assertEquals("0501111111", text(profile, R.id.mobileP));
        // The volunteer made by account() is expected to show male and the first region.
        assertEquals(profile.getString(R.string.male), text(profile, R.id.genderP));
        assertEquals(profile.getString(R.string.regen1), text(profile, R.id.cityP));

        click(signIn("0550000001", "company1", false, Cmain.class), R.id.addL);
        click(next(AddEventC.class), R.id.profilecbar);
        final Cprofile company = next(Cprofile.class);
        waitFor(() -> text(company, R.id.nameP).equals("Green Hands"));
        // The company profile shows the email that company() builds from the mobile.
        assertEquals("0550000001@mail.example", text(company, R.id.emailP));
    }

    @Test
    public void aboutAndContactOpenTheSupportEmail() throws Exception {
        GroupActivity home = home();
        click(home, R.id.aboutusvbar);
        assertTrue(onScreen(next(AboutUs.class), home.getString(R.string.abouttext)));
        click(home, R.id.contactusvbar);
        click(next(ContactUs.class), R.id.emailC);
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Contact opens an ACTION_SENDTO intent, with the support address as the mailto part.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@helpdesk.example", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void signOutReturnsToSignInAndForgetsTheUser() throws Exception {
        // After sign-out, a fresh launch must stay open and forward nowhere, so the remembered
        // volunteer is gone.
        click(home(), R.id.logoutbar);
        next(MainActivity.class);
        MainActivity main = launch();
        idle();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The company signs in with true here too; signing out from the AddEventC bar must also
        // leave the next launch on the sign-in screen.
        click(signIn("0550000001", "company1", true, Cmain.class), R.id.addL);
        click(next(AddEventC.class), R.id.logoutcbar);
        next(MainActivity.class);
        assertFalse(launch().isFinishing());
    }

    @Test
    public void vbarShowsTheSignedInVolunteerAndItsLinksWork() throws Exception {
        home();
        // Vbar opened on its own after sign-in must show the signed-in volunteer's name, and its
        // links open Myevents and sign out.
        Vbar bar = open(Vbar.class);
        assertEquals("Sara", text(bar, R.id.namevbar));
        click(bar, R.id.myeventbar);
        next(Myevents.class);
        click(bar, R.id.logoutbar);
        next(MainActivity.class);
    }
}
