/*
 * Follows a deck from the server to the pager and into the card cache. Each test first makes sure
 * the server started by startServer is running. Downloaded cards become pager pages and are stored
 * in cardsDB.db under their deck and difficulty level. Once stored, they are read back when the
 * server is gone. pages() reads the card order from the CardDeck the pager loaded, and
 * cachedRows() counts the stored rows straight from the database file.
 */
package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.activities.HomeActivity;
import dorlevio.com.fitdeck.objects.Card;
import dorlevio.com.fitdeck.objects.CardDeck;

public class DeckDownloadTest extends AppTestCase {

    @Before
    public void startTheServer() throws Exception {
        // startServer returns at once while a process is kept, so a test that called stopServer
        // makes this start a new one for the next test.
        startServer();
    }

    /** The pager's pages, by the image each card shows. */
    private static List<String> pages(FitDeckActivity pager) {
        // Every deck check expects the pager still on its first page; the urls come from the deck
        // list, not from the pages' views.
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.fitDeckViewPager)).getCurrentItem());
        List<String> urls = new ArrayList<String>();
        for (Card card : CardDeck.newInstance(pager).getTheDeck()) {
            urls.add(card.getUrl());
        }
        // One page per card, the title card included, so a deck of seven cards must give seven
        // pages.
        assertEquals(urls.size(), ((ViewPager) pager.findViewById(R.id.fitDeckViewPager)).getAdapter().getCount());
        return urls;
    }

    private static long cachedRows(String deck, String level) {
        // Opened read-only on its own handle, apart from the app's database helper, and closed in
        // the finally even when the count fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("cardsDB.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            // Both columns must match, so ("bodyweight", "all") and ("bodyweight", "beginner")
            // count separate rows.
            return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM CARDS WHERE PARENT_DECK=? AND DIFFICULTY_LEVEL=?",
                    new String[]{deck, level});
        } finally {
            db.close();
        }
    }

    @Test
    public void aDeckIsDownloadedCachedAndThenReadFromTheCache() throws Exception {
        // home() launches twice, so the second launch finds "go_to_tour" set and lands on the deck
        // list.
        HomeActivity home = home();
        // Row 0 is Bodyweight; openDeck's default row is the deck name, which loads every level.
        List<String> downloaded = pages(openDeck(home, 0));
        assertEquals(Arrays.asList("bodyweight_title", "bodyweight_squats", "bodyweight_wall_sit",
                "bodyweight_push_ups", "bodyweight_plank", "bodyweight_burpees", "bodyweight_mountain_climbers"),
                downloaded);
        // Seven pages but six rows: the bodyweight_title card at the front of the deck is not
        // among the stored rows.
        assertEquals(6, cachedRows("bodyweight", "all"));

        stopServer();
        // The server is stopped, so equal pages here can only come from the rows stored by the
        // first open.
        assertEquals(downloaded, pages(openDeck(home, 0)));
    }

    @Test
    public void aTapOffersTheLevelsAndALevelLoadsOnlyItsCards() throws Exception {
        HomeActivity home = home();
        Dialog dialog = tapDeck(home, 0);
        assertEquals("Bodyweight", text(dialog, R.id.difficultyDialogFitDeckNameTextView));
        assertEquals("Bodyweight Beginner Workout", text(dialog, R.id.difficultyDialogBeginnertextView));
        assertEquals("Bodyweight Intermediate Workout", text(dialog, R.id.difficultyDialogIntermediateTextView));
        assertEquals("Bodyweight Advanced Workout", text(dialog, R.id.difficultyDialogAdvancedTextView));
        // Only the Beginner row is picked, so the deck holds the title card and the two beginner
        // cards, three pages in all.
        dialog.findViewById(R.id.difficultyDialogBeginnerContainer).performClick();
        idle();
        assertEquals(Arrays.asList("bodyweight_title", "bodyweight_squats", "bodyweight_wall_sit"),
                pages(open(nextStarted(home))));
        assertEquals(2, cachedRows("bodyweight", "beginner"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pastTheDownloadCountADeckIsShownButNotCached() throws Exception {
        HomeActivity home = home();
        // six decks are active, and six downloads were counted
        preferences().edit().putString("async_count", "6").commit();
        // Row 1 is Core Blast; past the count its seven pages still load from the server, but no
        // row is stored, and the count still rises from "6" to "7".
        assertEquals(7, pages(openDeck(home, 1)).size());
        assertEquals(0, cachedRows("core blast", "all"));
        assertEquals("7", preferences().getString("async_count", null));
    }

    @Test
    public void withTheServerDownAndNothingCachedTheHomeListStays() throws Exception {
        // The server is down before home is reached, and nothing is cached yet for the deck.
        stopServer();
        HomeActivity home = home();
        tapDeck(home, 0).findViewById(R.id.difficultyDialogFitDeckNameContainer).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Downloading FitDeck Bodyweight."));
        // No condition marks the failed download, so the looper is idled for a fixed hundred
        // rounds of ten milliseconds, about a second.
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(10);
        }
        // No activity was started and home was not finished, so the user stays on the deck list.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
