/*
 * Checks the home deck list and its footer tabs after a seeded first run. Eight decks are listed:
 * the first six carry the play icon, and the last two carry the add icon. A tap on either of the
 * last two shows a not-available toast and opens no difficulty dialog. The hamburger tab on home
 * only shows a toast, and the settings tab starts SettingsActivity.
 */
package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.ListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dorlevio.com.fitdeck.activities.HomeActivity;
import dorlevio.com.fitdeck.activities.SettingsActivity;

public class HomeTest extends AppTestCase {

    @Test
    public void theDeckListMarksItsDecksAndItsTabsWork() throws Exception {
        HomeActivity home = home();
        ListFragment list = (ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertEquals(8, list.getListAdapter().getCount());
        for (int position = 0; position < 8; position++) {
            // Rows 0 to 5 are playable decks, and rows 6 and 7 are not yet available.
            assertEquals(position < 6 ? R.drawable.deck_select_play : R.drawable.deck_select_add,
                    image(row(list, position).findViewById(R.id.homeDeckAddSelectImageView)));
        }
        assertEquals(R.drawable.stretch_icon, image(row(list, 7).findViewById(R.id.homeDeckIconImageView)));
        assertEquals("Jumps and explosive power", rowText(list, 6, R.id.homeDeckDescriptionTextView));

        for (int position : new int[]{6, 7}) {
            // The toasts are reset before each tap, so each tap must show its own message.
            ShadowToast.reset();
            tapRow(list, position);
            assertEquals("Requested FitDeck not available yet.  Check back shortly.", ShadowToast.getTextOfLatestToast());
        }
        assertNull(home.getSupportFragmentManager().findFragmentByTag("DIFFICULTY DIALOG"));

        // Footer tabs react to touch, so touch() sends a press and a release.
        touch(home.findViewById(R.id.hamburgerFooter));
        assertEquals("You are currently on the home screen", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        touch(home.findViewById(R.id.settingsFooter));
        assertEquals(SettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
