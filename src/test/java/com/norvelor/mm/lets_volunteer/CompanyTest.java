/*
 * Drives the company side of the app through Robolectric against the backend state in store. It
 * covers sign-up checks, sign-in that waits for approval, adding an event, and handling join
 * requests and accepted volunteers. Each test sets up accounts and events through store, account
 * or company, walks the screens with click, type and next, then checks both the shown rows and the
 * backend replies from post. Most join tests start from eventPage: one approved event with two
 * pending requests, opened from Cmain.
 */
package com.norvelor.mm.lets_volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class CompanyTest extends AppFlow {

    /**
     * Opens registration from the launch screen and fills every field, with a fixed name, a fixed
     * password and region position 3. Callers then blank a field or press register themselves, so
     * one helper serves the validation case and both duplicate cases.
     */
    private CompanyRegister signUpForm(String mobile, String email) throws Exception {
        click(launch(), R.id.CompanyReg);
        CompanyRegister form = next(CompanyRegister.class);
        type(form, R.id.nameCR, "Green Hands");
        type(form, R.id.passCR, "company1");
        type(form, R.id.mobileCR, mobile);
        type(form, R.id.emailCR, email);
        ((Spinner) form.findViewById(R.id.regionCR)).setSelection(3);
        // Lets the spinner's selection callback run before the form is handed back.
        idle();
        return form;
    }

    @Test
    public void companySignUpChecksTheFormThenEachAnswer() throws Exception {
        CompanyRegister form = signUpForm("0550000001", "green@mail.example");
        // With the name blank, register must stop at the fill-all-fields toast. The null code for
        // the mobile shows nothing reached the backend.
        type(form, R.id.nameCR, "");
        click(form, R.id.registerCR);
        waitForToast(R.string.fillallfeild);
        assertNull("nothing is sent", store.code("0550000001"));

        type(form, R.id.nameCR, "Green Hands");
        click(form, R.id.registerCR);
        // The regex keeps only the digit after utype in the login2.php reply. It must be 1, the
        // type that account() is given for companies elsewhere in these tests.
        assertEquals("0550000001", next(MobileActive.class).CmobileHolder);
        assertEquals("1", post("login2.php", "umobile", "0550000001").replaceAll(".*\"utype\":\"(\\d)\".*", "$1"));

        // The first account now exists. Its mobile with a new email must fail on the mobile check,
        // and a new mobile with its email must fail on the email check, so each field is checked
        // on its own.
        click(signUpForm("0550000001", "other@mail.example"), R.id.registerCR);
        waitForToast(R.string.mobileexist);
        click(signUpForm("0550000002", "green@mail.example"), R.id.registerCR);
        waitForToast(R.string.emailexist);
    }

    @Test
    public void companySignInWaitsForApprovalThenLandsInCmainAndIsRemembered() throws Exception {
        // The new company is not yet approved; status 2, set further down, is what lets it
        // through. Until then sign-in must show the pending message and keep MainActivity open.
        int uid = account("1", "Green Hands", "0550000001", "company1");
        final MainActivity main = launch();
        type(main, R.id.mobileMA, "0550000001");
        type(main, R.id.passMA, "company1");
        // Remember-me is ticked before the refused sign-in, so the next launch shows whether the
        // mobile was kept even without a successful sign-in.
        click(main, R.id.remmemberme);
        click(main, R.id.signinBTN);
        waitFor(() -> onScreen(main, "لم يتم تفعيل حسابك بعد ,, سيتم التواصل معك قريبا من قبل الادارة"));
        assertFalse(main.isFinishing());
        // A fresh launch must refill the mobile but not the password, and no stored preference
        // value may equal the password.
        MainActivity again = launch();
        assertEquals("remembered, waiting for approval", "0550000001", text(again, R.id.mobileMA));
        assertEquals("the password is not kept", "", text(again, R.id.passMA));
        assertFalse(again.getSharedPreferences("preferences", Context.MODE_PRIVATE).getAll().containsValue("company1"));

        store.setUserStatus(uid, "2");
        // After approval, sign-in reaches Cmain and the application object holds this account's
        // uid.
        Cmain home = signIn("0550000001", "company1", true, Cmain.class);
        assertEquals(uid, ((Vlets) home.getApplication()).getUserid());
        // A further launch must forward straight to Cmain for the remembered, now approved,
        // account.
        launch();
        next(Cmain.class);
    }

    /**
     * Opens the date dialog behind the button and confirms its starting value. The test later
     * expects day(0) in the field, so that starting value is today. idle lets the dialog's
     * listener write the field.
     */
    private static void pickDate(int button, Activity screen) {
        click(screen, button);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Same as pickDate, for a time dialog.
     */
    private static void pickTime(int button, Activity screen) {
        click(screen, button);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void addingAnEventChecksTheFormThenShowsItInCmainAndToVolunteers() throws Exception {
        // company() makes the account that then signs in with the password company1.
        company("Green Hands", "0550000001");
        click(signIn("0550000001", "company1", false, Cmain.class), R.id.addL);
        AddEventC form = next(AddEventC.class);
        type(form, R.id.nameAE, "Beach cleanup");
        type(form, R.id.desAE, "Bring gloves");
        type(form, R.id.fromAE, "18");
        type(form, R.id.toAE, "40");
        type(form, R.id.numberAE, "4");
        ((Spinner) form.findViewById(R.id.cityAE)).setSelection(2);
        idle();
        // Dates, times and place are still unset, so adding must be refused and no event of that
        // name may exist. Here eventId returning 0 means it is absent.
        click(form, R.id.addAE);
        waitForToast(R.string.fillallfeild);
        assertEquals(0, store.eventId("Beach cleanup"));

        pickDate(R.id.sdateAE, form);
        pickDate(R.id.edateAE, form);
        pickTime(R.id.firstfAE, form);
        pickTime(R.id.firsttAE, form);
        assertEquals(day(0), text(form, R.id.sdateAE));
        click(form, R.id.allAE);
        // The all-genders button stores choice 2.
        assertEquals(2, form.genderchoo);
        click(form, R.id.mapsAE);
        // The map button starts a screen for a result. The reply, with latitude and longitude
        // extras, is fed back through the shadow, and the form must keep the latitude.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("latitude", 21.5).putExtra("longitude", 39.2));
        assertEquals(21.5, form.olatitude, 1e-9);
        click(form, R.id.addAE);

        Cmain home = next(Cmain.class);
        // The new event shows in Cmain with a registered count of 0 and the waiting-for-approval
        // text where its description goes.
        RecyclerView events = rows(home, R.id.listV, 1);
        assertEquals("Beach cleanup", rowText(events, 0, R.id.titleMEC));
        assertEquals(day(0), rowText(events, 0, R.id.dateMEC));
        assertEquals("0", rowText(events, 0, R.id.regMEC));
        assertEquals(home.getString(R.string.waitapprove), rowText(events, 0, R.id.desMEC));

        // Once status 1 is set, a volunteer sees the event. Numberofuser.php returning latitude
        // 21.5 proves the picked place reached the backend.
        store.setEventStatus(store.eventId("Beach cleanup"), "1");
        account("0", "Sara", "0501111111", "secret1");
        GroupActivity volunteer = open(GroupActivity.class);
        assertEquals("Beach cleanup", rowText(rows(volunteer, R.id.grouplistG, 1), 0, R.id.titleGR));
        assertTrue(post("Numberofuser.php", "vid", "" + store.eventId("Beach cleanup")).contains("\"vlatt\":\"21.5\""));
    }

    /** A company with an approved event that two volunteers asked to join. */
    private Ceventpage eventPage() throws Exception {
        // The event runs from day(1) to day(2). Each volunteer's name ends in the last digit of
        // its mobile: substring(9) of 0501111111 gives 1. join.php must answer 1 for both.
        int vid = store.addApprovedEvent(company("Green Hands", "0550000001"), "Beach cleanup", day(1), day(2));
        for (String mobile : new String[]{"0501111111", "0502222222"}) {
            int uid = account("0", "Volunteer " + mobile.substring(9), mobile, "secret1");
            assertEquals("1", post("join.php", "uid", "" + uid, "vid", "" + vid));
        }
        Cmain home = signIn("0550000001", "company1", false, Cmain.class);
        // The company has one event, so row 0 opens its page. Waiting until the counter reads 2
        // makes sure both requests were loaded before the page is returned.
        rows(home, R.id.listV, 1).getChildAt(0).performClick();
        final Ceventpage page = next(Ceventpage.class);
        waitFor(() -> text(page, R.id.regCEP).equals("2"));
        return page;
    }

    @Test
    public void eventPageShowsTheEventAndCancelsIt() throws Exception {
        Ceventpage page = eventPage();
        assertEquals("Beach cleanup", text(page, R.id.titleCEP));
        // An event from day(1) to day(2) shows 1 day.
        assertEquals("1", text(page, R.id.daysCEP));
        click(page, R.id.canceleventCEP);
        waitForToast(R.string.cancelevent);
        // After cancelling, the cancel button is hidden, and Cmain shows the waiting-for-cancel
        // text instead of the description.
        assertFalse(shown(page, R.id.canceleventCEP));
        Cmain home = open(Cmain.class);
        assertEquals(home.getString(R.string.waitcancel), rowText(rows(home, R.id.listV, 1), 0, R.id.desMEC));
    }

    @Test
    public void joinRequestsAreAcceptedOrRefusedAndOpenTheProfile() throws Exception {
        Ceventpage page = eventPage();
        // The page keeps the event id as a string in vid.
        int vid = Integer.parseInt(page.vid);
        click(page, R.id.showCEP);
        JoinShow requests = next(JoinShow.class);
        RecyclerView list = rows(requests, R.id.listV, 2);
        // Requests are listed in the order they joined, so Volunteer 1 is row 0.
        assertEquals("Volunteer 1", rowText(list, 0, R.id.nameJS));

        list.getChildAt(0).findViewById(R.id.nameJS).performClick();
        final UserProfilejoin profile = next(UserProfilejoin.class);
        waitFor(() -> text(profile, R.id.nameP).equals("Volunteer 1"));
        assertEquals("0501111111", text(profile, R.id.mobileP));

        // Accepting row 0 removes it, so Volunteer 2 moves to index 0. The same child then refuses
        // Volunteer 2, which empties the list. In checkjoin replies, 2 means accepted, 1 pending
        // and 0 refused or never joined.
        list.getChildAt(0).findViewById(R.id.joindonJS).performClick();
        waitForToast(R.string.joindone);
        assertEquals("Volunteer 2", rowText(rows(requests, R.id.listV, 1), 0, R.id.nameJS));
        list.getChildAt(0).findViewById(R.id.joincancelJS).performClick();
        waitForToast(R.string.joinremove);
        rows(requests, R.id.listV, 0);
        assertEquals("{\"result\":\"2\"}", post("checkjoin.php", "uid", "" + store.uid("0501111111"), "vid", "" + vid));
        assertEquals("{\"result\":\"0\"}", post("checkjoin.php", "uid", "" + store.uid("0502222222"), "vid", "" + vid));
    }

    @Test
    public void eachTapSendsItsOwnRowThoughTheRowsRebindFirst() throws Exception {
        Ceventpage page = eventPage();
        int third = account("0", "Volunteer 3", "0503333333", "secret1");
        assertEquals("1", post("join.php", "uid", "" + third, "vid", page.vid));
        click(page, R.id.showCEP);
        JoinShow requests = next(JoinShow.class);
        RecyclerView list = rows(requests, R.id.listV, 3);
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask is kept in held instead of running, so both taps happen before any
        // request is sent. After the first tap the rows rebind, yet each request must still carry
        // the volunteer of the row it came from.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        list.getChildAt(0).findViewById(R.id.joindonJS).performClick();
        // After the accept, child 0 is Volunteer 2, so this cancel targets the second request; the
        // third stays pending.
        rows(requests, R.id.listV, 2).getChildAt(0).findViewById(R.id.joincancelJS).performClick();
        rows(requests, R.id.listV, 1);
        // Restores the normal executor, then runs the held requests in tap order.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
        assertEquals("{\"result\":\"2\"}", post("checkjoin.php", "uid", "" + store.uid("0501111111"), "vid", page.vid));
        assertEquals("{\"result\":\"0\"}", post("checkjoin.php", "uid", "" + store.uid("0502222222"), "vid", page.vid));
        assertEquals("{\"result\":\"1\"}", post("checkjoin.php", "uid", "" + third, "vid", page.vid));

        // Two taps on the one remaining cancel button must still leave the list empty and the
        // third volunteer at 0.
        View last = list.getChildAt(0).findViewById(R.id.joincancelJS);
        last.performClick();
        last.performClick();
        rows(requests, R.id.listV, 0);
        waitFor(() -> post("checkjoin.php", "uid", "" + third, "vid", page.vid).equals("{\"result\":\"0\"}"));
    }

    @Test
    public void aFullEventAcceptsNoMore() throws Exception {
        Ceventpage page = eventPage();
        // A need of 1 is filled by the first accept. The second accept must show the
        // event-complete toast and leave Volunteer 2 pending at 1.
        store.setEventNeed(Integer.parseInt(page.vid), 1);
        click(page, R.id.showCEP);
        JoinShow requests = next(JoinShow.class);
        RecyclerView list = rows(requests, R.id.listV, 2);
        list.getChildAt(0).findViewById(R.id.joindonJS).performClick();
        waitForToast(R.string.joindone);
        rows(requests, R.id.listV, 1).getChildAt(0).findViewById(R.id.joindonJS).performClick();
        waitForToast(R.string.joincomplete);
        assertEquals("{\"result\":\"1\"}", post("checkjoin.php", "uid", "" + store.uid("0502222222"), "vid", page.vid));
    }

    @Test
    public void cmainShowsAnApprovedEventsDescriptionAndARejection() throws Exception {
        int uid = company("Green Hands", "0550000001");
        store.addApprovedEvent(uid, "Approved", day(1), day(2));
        store.setEventStatus(store.addApprovedEvent(uid, "Rejected", day(1), day(2)), "3");
        Cmain home = signIn("0550000001", "company1", false, Cmain.class);
        RecyclerView list = rows(home, R.id.listV, 2);
        // The approved row is expected to show its name followed by details, e.g. Approved
        // details. Status 3 replaces the description with the reject text.
        assertEquals("Approved details", rowText(list, 0, R.id.desMEC));
        assertEquals(home.getString(R.string.reject), rowText(list, 1, R.id.desMEC));
    }

    @Test
    public void acceptedVolunteersAreListedRemovedAndOpenTheProfile() throws Exception {
        Ceventpage page = eventPage();
        int vid = Integer.parseInt(page.vid);
        // Both requests are accepted straight through the backend, so the test starts with two
        // accepted volunteers and skips the request screen.
        post("AcceptJoin.php", "uid", "" + store.uid("0501111111"), "vid", "" + vid);
        post("AcceptJoin.php", "uid", "" + store.uid("0502222222"), "vid", "" + vid);
        // Tapping the registered counter opens the list of accepted volunteers.
        click(page, R.id.regCEP);
        JoinApprove approved = next(JoinApprove.class);
        RecyclerView list = rows(approved, R.id.joinapproveV, 2);

        // Child 1 is Volunteer 2, so the profile must show that name.
        list.getChildAt(1).findViewById(R.id.nameJAR).performClick();
        final UserApproveProfile profile = next(UserApproveProfile.class);
        waitFor(() -> text(profile, R.id.nameP).equals("Volunteer 2"));

        // Removing child 0 leaves Volunteer 2 as the only row.
        list.getChildAt(0).findViewById(R.id.joincancelJAR).performClick();
        waitForToast(R.string.joinremove);
        assertEquals("Volunteer 2", rowText(rows(approved, R.id.joinapproveV, 1), 0, R.id.nameJAR));
        // A double tap on the last remove button must still empty the list and end with Volunteer
        // 2 at 0; Volunteer 1 stays at 0 from its removal.
        View last = list.getChildAt(0).findViewById(R.id.joincancelJAR);
        last.performClick();
        last.performClick();
        rows(approved, R.id.joinapproveV, 0);
        waitFor(() -> post("checkjoin.php", "uid", "" + store.uid("0502222222"), "vid", "" + vid).equals("{\"result\":\"0\"}"));
        assertEquals("{\"result\":\"0\"}", post("checkjoin.php", "uid", "" + store.uid("0501111111"), "vid", "" + vid));
    }
}
