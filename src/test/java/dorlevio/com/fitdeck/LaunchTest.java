/*
 * Checks that the splash screen picks its next screen from the "go_to_tour" preference. With no
 * value, it opens OnboardActivity showing JoinNowFragment. Once the preference is set, it goes to
 * HomeActivity with its eight-deck list.
 */
package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;

import dorlevio.com.fitdeck.activities.HomeActivity;
import dorlevio.com.fitdeck.activities.OnboardActivity;
import dorlevio.com.fitdeck.fragments.JoinNowFragment;

public class LaunchTest extends AppTestCase {

    @Test
    public void firstRunOpensOnboarding() throws Exception {
        AppCompatActivity next = launch();
        assertTrue(next instanceof OnboardActivity);
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.onboardContainer) instanceof JoinNowFragment);
    }

    @Test
    public void returningUserGoesHomeToTheDeckList() throws Exception {
        // Committed before launch, so the splash screen already reads it on its first pass.
        preferences().edit().putString("go_to_tour", "go_to_tour").commit();
        AppCompatActivity next = launch();
        assertTrue(next instanceof HomeActivity);
        ListFragment list = (ListFragment) next.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertEquals(8, list.getListView().getCount());
        assertEquals("Bodyweight", rowText(list, 0, R.id.homeDeckTitleTextView));
    }
}
