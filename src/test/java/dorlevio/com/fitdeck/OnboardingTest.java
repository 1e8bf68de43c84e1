package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.ListFragment;

import org.junit.Test;

import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.activities.HomeActivity;

public class OnboardingTest extends AppTestCase {

    @Test
    public void afterAFirstRunThroughNoThanksAndTheTourTheDecksOpen() throws Exception {
        FitDeckActivity tour = tourAfterNoThanks();
        touch(tour.findViewById(R.id.fitdeckActionBarCardListTextView));
        HomeActivity home = open(nextStarted(tour));
        ListFragment list = (ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertEquals("Core Blast", rowText(list, 1, R.id.homeDeckTitleTextView));
        tapRow(list, 1);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("DIFFICULTY DIALOG"));
    }
}
