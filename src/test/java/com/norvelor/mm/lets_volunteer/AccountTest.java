/*
 * End-to-end account tests built on AppFlow. Each test launches screens, types and clicks as a
 * user would, then waits for toasts or the next started activity while reading codes, ids and
 * statuses from the store. They cover the splash exit, volunteer sign-up checks and duplicates,
 * mobile activation, failed and blocked sign-ins, remembered sign-in and the three-step password
 * reset.
 */
package com.norvelor.mm.lets_volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountTest extends AppFlow {

    @Test
    public void launchOpensSignInAndBackClosesTheApp() throws Exception {
        MainActivity main = launch();
        // Back on the sign-in screen brings up SplashScreen again, which finishes at once.
        main.onBackPressed();
        SplashScreen exit = next(SplashScreen.class);
        assertTrue(exit.isFinishing());
    }

    /**
     * Fills a valid volunteer sign-up from a fresh launch, leaving the register click to the
     * caller. The mobile and email vary so callers can hit each duplicate check.
     */
    private UserRigster signUpForm(String mobile, String email) throws Exception {
        click(launch(), R.id.userRegister);
        UserRigster form = next(UserRigster.class);
        type(form, R.id.nameUR, "Sara");
        type(form, R.id.passUR, "secret1");
        type(form, R.id.mobileUR, mobile);
        type(form, R.id.emailUR, email);
        ((Spinner) form.findViewById(R.id.regionUR)).setSelection(2);
        ((Spinner) form.findViewById(R.id.educationUR)).setSelection(3);
        click(form, R.id.femaleUR);
        // Opens the birthday picker and presses its positive button, which accepts the picker's
        // current date.
        click(form, R.id.birthdayUR);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ticks the terms box; a later click on it unticks it.
        click(form, R.id.conditionUR);
        // Lets the main-looper work queued by these clicks run before the caller continues.
        idle();
        return form;
    }

    @Test
    public void volunteerSignUpChecksTheFormThenEachAnswer() throws Exception {
        UserRigster form = signUpForm("0501111111", "sara@mail.example");
        // An empty email must be refused before any request, so the store holds no activation code
        // for that mobile.
        type(form, R.id.emailUR, "");
        click(form, R.id.registerUR);
        waitForToast(R.string.fillallfeild);
        assertNull("nothing is sent", store.code("0501111111"));
        type(form, R.id.emailUR, "sara@mail.example");
        // A five-character password is refused; this toast is checked as literal text, not as a
        // string resource.
        type(form, R.id.passUR, "12345");
        click(form, R.id.registerUR);
        waitFor(() -> ShadowToast.showedToast("كلمة المرور يجب ان تكون اكثر من ٥ خانات"));
        type(form, R.id.passUR, "secret1");
        // This click unticks the terms box that signUpForm ticked.
        click(form, R.id.conditionUR);
        click(form, R.id.registerUR);
        waitForToast(R.string.condition);
        assertNull("nothing is sent", store.code("0501111111"));

        // Ticking the box again lets the same form register and move on to MobileActive for this
        // mobile.
        click(form, R.id.conditionUR);
        click(form, R.id.registerUR);
        MobileActive active = next(MobileActive.class);
        assertEquals("0501111111", active.CmobileHolder);

        // Each form comes from a fresh launch; reusing the registered mobile, then the registered
        // email, must each be refused with its own toast.
        click(signUpForm("0501111111", "other@mail.example"), R.id.registerUR);
        waitForToast(R.string.mobileexist);
        click(signUpForm("0502222222", "sara@mail.example"), R.id.registerUR);
        waitForToast(R.string.emailexist);
    }

    @Test
    public void activationRefusesAWrongCodeAndTheStoredOneSignsIn() throws Exception {
        // Registers directly through the endpoint, so only activation runs through the screens.
        post("VReg.php", "uname", "Sara", "upassword", "secret1", "umobile", "0501111111", "uemail", "s@mail.example",
                "ucity", "2", "ugender", "1", "uedu", "1", "ubday", "1/2/1990");
        MobileActive active = open(MobileActive.class, "CmobileHolder", "0501111111");
        type(active, R.id.McodeV, "0000");
        click(active, R.id.active_btnV);
        waitForToast(R.string.pinnotcorrect);

        // The store's code for this mobile is the one activation accepts.
        type(active, R.id.McodeV, store.code("0501111111"));
        click(active, R.id.active_btnV);
        GroupActivity home = next(GroupActivity.class);
        // Activation also signs the user in: Vlets holds the store's uid and the side bar shows
        // the name.
        assertEquals(store.uid("0501111111"), ((Vlets) home.getApplication()).getUserid());
        assertEquals("Sara", text(home, R.id.namevbar));
        click(home, R.id.profilevbar);
        final Vprofile profile = next(Vprofile.class);
        // Registration sent ugender 1 and ucity 2, which Vprofile.show turns into female and
        // regen2.
        waitFor(() -> text(profile, R.id.genderP).equals(profile.getString(R.string.famale)));
        assertEquals(profile.getString(R.string.regen2), text(profile, R.id.cityP));
    }

    @Test
    public void anActivationWhoseAccountCannotBeFetchedStaysOnItsScreen() throws Exception {
        post("VReg.php", "uname", "Sara", "upassword", "secret1", "umobile", "0501111111", "uemail", "s@mail.example");
        MobileActive active = open(MobileActive.class, "CmobileHolder", "0501111111");
        type(active, R.id.McodeV, store.code("0501111111"));
        List<Runnable> held = new ArrayList<>();
        // Queued tasks run only when the test calls them, so the backend can be stopped between
        // the activation request and the request that follows it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        click(active, R.id.active_btnV);
        // The first queued task is activation, which succeeds while the backend is still up.
        held.remove(0).run();
        waitForToast(R.string.activatedone);
        backend.stop();
        // Restores the normal executor before running the second queued task against the stopped
        // backend.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.remove(0).run();
        waitForToast(R.string.errorserver);
        // The failed fetch shows a server error, and the activation screen stays open without
        // starting any activity.
        assertFalse(active.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signInRefusesAWrongPasswordAndSendsNewAccountsToActivation() throws Exception {
        // account creates an activated volunteer with this password.
        account("0", "Sara", "0501111111", "secret1");
        MainActivity main = launch();
        type(main, R.id.mobileMA, "0501111111");
        type(main, R.id.passMA, "wrong");
        click(main, R.id.signinBTN);
        waitForToast(R.string.usernamorpassuncorrect);

        // This account is registered but never activated, so signing in leads to MobileActive.
        post("VReg.php", "uname", "Omar", "upassword", "secret2", "umobile", "0502222222", "uemail", "o@mail.example");
        type(main, R.id.mobileMA, "0502222222");
        type(main, R.id.passMA, "secret2");
        click(main, R.id.signinBTN);
        assertEquals("0502222222", next(MobileActive.class).CmobileHolder);
    }

    @Test
    public void aBlockedVolunteerGetsTheBlockedMessage() throws Exception {
        // Status "3" is the blocked value, the same one checkblock watches for.
        store.setUserStatus(account("0", "Sara", "0501111111", "secret1"), "3");
        final MainActivity main = launch();
        type(main, R.id.mobileMA, "0501111111");
        type(main, R.id.passMA, "secret1");
        click(main, R.id.signinBTN);
        // The blocked message is searched for as visible text anywhere in the window, not as a
        // toast.
        waitFor(() -> onScreen(main, main.getString(R.string.block)));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void volunteerSignsInWithVletsHoldingTheirDataAndIsRemembered() throws Exception {
        int uid = account("0", "Sara", "0501111111", "secret1");
        // Passing true ticks remember-me, so the next launch signs in without typing.
        GroupActivity home = signIn("0501111111", "secret1", true, GroupActivity.class);
        Vlets app = (Vlets) home.getApplication();
        assertEquals(uid, app.getUserid());
        // account registers every user with ucity 1 and ugender 0.
        assertEquals(1, app.getCityofuser());
        assertEquals("Sara", text(home, R.id.namevbar));
        // Keeps the age worked out at first sign-in to compare after the automatic sign-in.
        String age = app.getBdayofuser();

        MainActivity again = launch();
        next(GroupActivity.class);
        // MainActivity finishes itself when it signs in from the remembered credentials.
        assertTrue("signed in again without typing", again.isFinishing());
        assertEquals(1, app.getCityofuser());
        assertEquals("0", app.getGenderofuser());
        assertEquals(age, app.getBdayofuser());
    }

    @Test
    public void anUnreachableBackendLeavesTheScreenAsItIs() throws Exception {
        // With the backend stopped, the first reset step's request fails.
        backend.stop();
        click(launch(), R.id.forgetpass);
        ForgetPass1 step1 = next(ForgetPass1.class);
        type(step1, R.id.mobileFP, "0501111111");
        click(step1, R.id.enterFP);
        // No toast or screen is expected, so nothing can be waited for; the short sleep gives the
        // failed request time to finish before the looper runs.
        Thread.sleep(300);
        idle();
        assertTrue(!step1.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        account("0", "Sara", "0501111111", "secret1");
        click(launch(), R.id.forgetpass);
        ForgetPass1 step1 = next(ForgetPass1.class);
        // A mobile with no account is refused.
        type(step1, R.id.mobileFP, "0509999999");
        click(step1, R.id.enterFP);
        waitForToast(R.string.numbernot);

        type(step1, R.id.mobileFP, "0501111111");
        click(step1, R.id.enterFP);
        ForgetPass2 step2 = next(ForgetPass2.class);
        type(step2, R.id.codeFP2, "0000");
        click(step2, R.id.sendFP2);
        waitForToast(R.string.pinnotcorrect);
        // The store's code passes step two.
        type(step2, R.id.codeFP2, store.code("0501111111"));
        click(step2, R.id.sendFP2);
        ForgetPass3 step3 = next(ForgetPass3.class);
        type(step3, R.id.passFP3, "newsecret");
        click(step3, R.id.enterFP3);
        // Step three returns to sign-in, where the old password now fails and the new one works.
        MainActivity main = next(MainActivity.class);

        type(main, R.id.mobileMA, "0501111111");
        type(main, R.id.passMA, "secret1");
        click(main, R.id.signinBTN);
        waitForToast(R.string.usernamorpassuncorrect);
        type(main, R.id.passMA, "newsecret");
        click(main, R.id.signinBTN);
        next(GroupActivity.class);
    }
}
