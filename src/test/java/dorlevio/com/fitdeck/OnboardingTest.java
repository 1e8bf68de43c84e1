/*
 * Walks the onboarding pages and their skip dialog. Join Now opens the name and email page, and
 * back steps out of it before leaving. Skip then No thanks stores empty name and email, sets
 * "go_to_tour" and starts the tour. After that first run, the decks open from home.
 */
package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;

import org.junit.Test;

import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.activities.HomeActivity;
import dorlevio.com.fitdeck.activities.OnboardActivity;
import dorlevio.com.fitdeck.fragments.JoinNowFragment;
import dorlevio.com.fitdeck.fragments.NameEmailFragment;

public class OnboardingTest extends AppTestCase {

    @Test
    public void joinNowOpensTheNameAndEmailPageAndBackLeaves() throws Exception {
        OnboardActivity onboard = launch();
        onboard.findViewById(R.id.joinNowButton).performClick();
        idle();
        assertTrue(page(onboard) instanceof NameEmailFragment);
        // The first back returns to Join Now without finishing the activity; only the second back
        // finishes it.
        onboard.onBackPressed();
        idle();
        assertTrue(page(onboard) instanceof JoinNowFragment);
        assertFalse(onboard.isFinishing());
        onboard.onBackPressed();
        assertTrue(onboard.isFinishing());
    }

    private static Fragment page(OnboardActivity onboard) {
        return onboard.getSupportFragmentManager().findFragmentById(R.id.onboardContainer);
    }

    @Test
    public void skipOffersJoinOrNoThanks() throws Exception {
        OnboardActivity onboard = launch();
        onboard.findViewById(R.id.joinNowButton).performClick();
        idle();
        // Join closes the dialog and keeps the user on the name and email page, with no activity
        // started.
        skip(onboard, R.id.optOutJoinButton);
        assertNull(onboard.getSupportFragmentManager().findFragmentByTag("SKIP ON BOARD DIALOG"));
        assertTrue(page(onboard) instanceof NameEmailFragment);
        assertNull(shadowOf(onboard).getNextStartedActivity());

        skip(onboard, R.id.optOutNoThanksButton);
        // No thanks starts the next screen with "go_to_tour" as its extra and finishes onboarding.
        assertEquals("go_to_tour", nextStarted(onboard).getStringExtra("View The Deck"));
        assertTrue(onboard.isFinishing());
        assertEquals("go_to_tour", preferences().getString("go_to_tour", null));
        // Skipping stores empty strings, not missing keys, for name and email.
        assertEquals("", preferences().getString("name", null));
        assertEquals("", preferences().getString("email", null));
    }

    @Test
    public void afterAFirstRunThroughNoThanksAndTheTourTheDecksOpen() throws Exception {
        // The card-list tab of the tour leads to home, where Core Blast in row 1 now opens its
        // difficulty dialog.
        FitDeckActivity tour = tourAfterNoThanks();
        touch(tour.findViewById(R.id.fitdeckActionBarCardListTextView));
        HomeActivity home = open(nextStarted(tour));
        ListFragment list = (ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertEquals("Core Blast", rowText(list, 1, R.id.homeDeckTitleTextView));
        tapRow(list, 1);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("DIFFICULTY DIALOG"));
    }
}
