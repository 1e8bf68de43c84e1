/*
 * Drives the Settings screen opened from Home's settings footer and checks what each row of its
 * list does: rows 0 and 4 start the deck screen with an extra naming its content, rows 1 and 3
 * start a mail chooser, row 5 closes Settings, and row 2 swaps in the instructions. The setup
 * stores Home, Settings and the row list in fields that every test reads, and tapSetting turns a
 * row tap into the intent it started.
 */
package dorlevio.com.fitdeck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.activities.HomeActivity;
import dorlevio.com.fitdeck.activities.SettingsActivity;
import dorlevio.com.fitdeck.fragments.InstructionsFragment;

public class SettingsTest extends AppTestCase {

    private HomeActivity home;
    private SettingsActivity settings;
    /**
     * Rows are indexed from 0 in the order Settings lists them.
     */
    private ListFragment rows;

    @Before
    public void openSettingsFromHome() throws Exception {
        home = home();
        touch(home.findViewById(R.id.settingsFooter));
        // Settings is opened from the intent Home's footer tap started, so it is reached the same
        // way a user reaches it.
        settings = open(nextStarted(home));
        // The cast holds only until row 2 is tapped, which puts an InstructionsFragment in the
        // same container.
        rows = (ListFragment) settings.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private Intent tapSetting(int position) throws Exception {
        tapRow(rows, position);
        return nextStarted(settings);
    }

    /**
     * The chooser carries the mail intent in EXTRA_INTENT, and the recipient is compared as a
     * one-element array, so an empty recipient must still be present as one empty string.
     */
    private static void assertMail(Intent chooser, String recipient, String subject) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{recipient}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void eachSettingsRowDoesItsJob() throws Exception {
        assertEquals("Refer a Friend", rowText(rows, 1, R.id.settingsListTitleTextView));
        // The "View The Deck" extra picks the deck screen's content: "About" for row 0 and
        // "go_to_tour" for row 4.
        assertEquals("About", tapSetting(0).getStringExtra("View The Deck"));
        assertMail(tapSetting(1), "", "Download the free FitDeck app");
        assertMail(tapSetting(3), "support@company.example", "");
        assertEquals("go_to_tour", tapSetting(4).getStringExtra("View The Deck"));
        // Row 5 is checked only by Settings finishing, not by any intent it starts.
        tapRow(rows, 5);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutIsOnePage() throws Exception {
        FitDeckActivity about = open(tapSetting(0));
        ViewPager pager = (ViewPager) about.findViewById(R.id.fitDeckViewPager);
        // The About deck has exactly one page, and that page's view is a TextView.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(((TextView) page(pager, 0).getView()).getText().toString().startsWith("FitDeck: decks of workout cards"));
    }

    @Test
    public void informationOpensTheInstructionsAndTurnsTheHomeListToThem() throws Exception {
        tapRow(rows, 2);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof InstructionsFragment);
        settings.findViewById(R.id.generalInfoInstructionsRelativeLayout).performClick();
        FitDeckActivity general = open(nextStarted(settings));
        assertEquals(11, ((ViewPager) general.findViewById(R.id.fitDeckViewPager)).getAdapter().getCount());

        // the pager's hamburger tab closes Settings too, and home lists the instructions
        touch(general.findViewById(R.id.hamburgerFitDeckFooter));
        back(general, settings);
        back(settings, home);
        ListFragment list = (ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertEquals("Combat Sports Info", rowText(list, 2, R.id.homeDeckTitleTextView));
        tapRow(list, 2);
        FitDeckActivity combat = open(nextStarted(home));
        ViewPager pager = (ViewPager) combat.findViewById(R.id.fitDeckViewPager);
        pager.setCurrentItem(3);
        idle();
        // Page 3 shows the first combat image and page 4 the second, so info image n sits at page
        // n + 2.
        assertEquals(R.drawable.combat_sports_info_1, background(pager, 3));
        assertEquals(R.drawable.combat_sports_info_2, background(pager, 4));
    }
}
