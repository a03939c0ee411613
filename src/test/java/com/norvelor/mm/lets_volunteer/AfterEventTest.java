/*
 * Tests what happens after an event ends. Setup creates an approved company, an event that ran
 * from five days ago to two days ago, and a volunteer who joined and was accepted, all through
 * direct posts. The tests then drive the screens for volunteer and company ratings, comments and
 * the suggestion flow.
 */
package com.norvelor.mm.lets_volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AfterEventTest extends AppFlow {
    /**
     * Store ids, set again before each test.
     */
    int companyId, volunteerId, endedId;

    /** An event that ended two days ago, which Sara joined and the company accepted her on. */
    @Before
    public void endedEvent() {
        companyId = company("Green Hands", "0550000001");
        // Starts five days ago and ends two days ago, both in the format day() writes.
        endedId = store.addApprovedEvent(companyId, "Beach cleanup", day(-5), day(-2));
        volunteerId = account("0", "Sara", "0501111111", "secret1");
        // Joining and accepting go straight to the endpoints for the volunteer and the company.
        post("join.php", "uid", "" + volunteerId, "vid", "" + endedId);
        post("AcceptJoin.php", "uid", "" + volunteerId, "vid", "" + endedId);
    }

    private GroupDetails details(GroupActivity home) throws Exception {
        // The ended event is the only row on the home list.
        rows(home, R.id.grouplistG, 1).getChildAt(0).performClick();
        final GroupDetails details = next(GroupDetails.class);
        // The details are filled in once the progress header hides.
        waitFor(() -> !shown(details, R.id.linlaHeaderProgress));
        return details;
    }

    /**
     * Takes RateCompany or any subclass passed here, so it covers RateUser and SuggestComment too.
     */
    private static void rate(RateCompany form, float stars, String comment) throws Exception {
        ((RatingBar) form.findViewById(R.id.rateR)).setRating(stars);
        type(form, R.id.commentR, comment);
        click(form, R.id.sendR);
        // A successful rating shows ratedone and closes the form.
        waitForToast(R.string.ratedone);
        assertTrue(form.isFinishing());
    }

    @Test
    public void volunteerRatesTheEndedEventAndTheCommentShows() throws Exception {
        GroupActivity home = signIn("0501111111", "secret1", false, GroupActivity.class);
        GroupDetails details = details(home);
        assertTrue(shown(details, R.id.wanttodoGD));
        // For an accepted volunteer after the event ends, the join button carries a two-line
        // literal label.
        assertEquals("تقييم\nالمبادرة", text(details, R.id.jointextJD));
        click(details, R.id.wanttodoGD);
        RateCompany form = next(RateCompany.class);
        // Sending with no stars and no comment is refused first.
        click(form, R.id.sendR);
        waitForToast(R.string.fillallfeild);
        rate(form, 4, "Well organised");

        details = details(home);
        // After rating once, the reopened details hide the button.
        assertFalse("rated once", shown(details, R.id.wanttodoGD));
        click(details, R.id.showshareGD);
        Comment comments = next(Comment.class);
        RecyclerView list = rows(comments, R.id.listV, 1);
        assertEquals("Sara", rowText(list, 0, R.id.comment_name));
        assertEquals("Well organised", rowText(list, 0, R.id.comment_C));
        // The four stars come back on the comment row.
        assertEquals(4f, ((RatingBar) list.getChildAt(0).findViewById(R.id.ratingBarcomment)).getRating(), 0);
    }

    @Test
    public void anEndedEventOffersNoRatingToAVolunteerNotAccepted() throws Exception {
        // Omar never joined, so the ended event offers him no button.
        int omar = account("0", "Omar", "0502222222", "secret2");
        GroupActivity home = signIn("0502222222", "secret2", false, GroupActivity.class);
        assertFalse("no joining once it ended", shown(details(home), R.id.wanttodoGD));
        // A join posted after the event ended, plus Sara's comment, are added directly to the
        // store.
        post("join.php", "uid", "" + omar, "vid", "" + endedId);
        post("RateCompany.php", "uid", "" + volunteerId, "vid", "" + endedId, "rate", "5.0", "comment", "Loved it");
        GroupDetails details = details(home);
        assertFalse(shown(details, R.id.wanttodoGD));
        click(details, R.id.showshareGD);
        // Runs the click's queued work; no activity may start, because Omar was never accepted.
        idle();
        assertNull("comments open for accepted volunteers only",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void companyRatesItsVolunteersAndReadsTheirComments() throws Exception {
        // Sara's comment exists before the company looks.
        post("RateCompany.php", "uid", "" + volunteerId, "vid", "" + endedId, "rate", "5.0", "comment", "Loved it");
        Cmain home = signIn("0550000001", "company1", false, Cmain.class);
        rows(home, R.id.listV, 1).getChildAt(0).performClick();
        final Ceventpage page = next(Ceventpage.class);
        // Once the event has ended, the event page's cancel slot becomes the members-rating entry.
        waitFor(() -> text(page, R.id.canceltext).equals(page.getString(R.string.membersrate)));

        click(page, R.id.showCEP);
        CommentC comments = next(CommentC.class);
        assertEquals("Loved it", rowText(rows(comments, R.id.listV, 1), 0, R.id.comment_C));

        // The same button now opens the list of volunteers to rate.
        click(page, R.id.canceleventCEP);
        RateUserActivity volunteers = next(RateUserActivity.class);
        RecyclerView list = rows(volunteers, R.id.listV, 1);
        assertEquals("Sara", rowText(list, 0, R.id.nameRR));
        list.getChildAt(0).performClick();
        RateUser form = next(RateUser.class);
        rate(form, 5, "Always on time");
        // The store keeps the rating as the string "5.0".
        assertEquals("5.0", store.userRate(volunteerId, endedId));

        click(page, R.id.canceleventCEP);
        rows(next(RateUserActivity.class), R.id.listV, 1).getChildAt(0).performClick();
        // A second attempt on the same volunteer shows a literal toast text instead of a form.
        assertEquals("rated before", "تم تقييمه من قبل", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suggestionsAreListedDoneAndCounted() throws Exception {
        // The returned id is used later as the vid extra.
        int suggestion = store.addSuggestion("Plant a tree", "Any tree in your street", "Admin");
        store.notify(volunteerId, "اقتراح جديد", "A new suggestion", "", 0, 5);
        GroupActivity home = signIn("0501111111", "secret1", false, GroupActivity.class);
        click(home, R.id.notifybar);
        NotificationActivity notifications = next(NotificationActivity.class);
        rows(notifications, R.id.listV, 1).getChildAt(0).performClick();
        SuggestActivity list = next(SuggestActivity.class);
        rows(list, R.id.listV, 1).getChildAt(0).performClick();
        final SuggestPage page = next(SuggestPage.class);
        // regSP counts the volunteers who did the task: 0 before and 1 after.
        waitFor(() -> "0".equals(text(page, R.id.regSP)));
        assertEquals("Plant a tree", text(page, R.id.titleSP));
        assertTrue(shown(page, R.id.diditSP));

        click(page, R.id.diditSP);
        // SuggestComment is RateCompany with its own endpoint and flag.
        rate(next(SuggestComment.class), 3, "Planted an olive tree");
        // Opened directly with vid and title extras so the counts are fetched again.
        final SuggestPage again = open(SuggestPage.class, "vid", "" + suggestion, "title", "Plant a tree");
        waitFor(() -> "1".equals(text(again, R.id.regSP)));
        assertEquals(3f, ((RatingBar) again.findViewById(R.id.ratingSP)).getRating(), 0);
        assertFalse(shown(again, R.id.diditSP));
        click(again, R.id.commentSP);
        assertEquals("Planted an olive tree", rowText(rows(next(Comment.class), R.id.listV, 1), 0, R.id.comment_C));
    }
}
