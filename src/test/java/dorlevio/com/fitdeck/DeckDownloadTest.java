package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;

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
        startServer();
    }

    private static FitDeckActivity openDeck(HomeActivity home, int position) throws Exception {
        tapRow((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container), position);
        return open(nextStarted(home));
    }

    /** The pager's pages, by the image each card shows. */
    private static List<String> pages(FitDeckActivity pager) {
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.fitDeckViewPager)).getCurrentItem());
        List<String> urls = new ArrayList<String>();
        for (Card card : CardDeck.newInstance(pager).getTheDeck()) {
            urls.add(card.getUrl());
        }
        assertEquals(urls.size(), ((ViewPager) pager.findViewById(R.id.fitDeckViewPager)).getAdapter().getCount());
        return urls;
    }

    private static long cachedRows(String deck) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("cardsDB.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM CARDS WHERE PARENT_DECK=?", new String[]{deck});
        } finally {
            db.close();
        }
    }

    @Test
    public void aDeckIsDownloadedCachedAndThenReadFromTheCache() throws Exception {
        HomeActivity home = home();
        List<String> downloaded = pages(openDeck(home, 0));
        assertEquals(Arrays.asList("bodyweight_title", "bodyweight_squats", "bodyweight_wall_sit",
                "bodyweight_push_ups", "bodyweight_plank", "bodyweight_burpees", "bodyweight_mountain_climbers"),
                downloaded);
        assertEquals(6, cachedRows("bodyweight"));

        stopServer();
        assertEquals(downloaded, pages(openDeck(home, 0)));
    }

    @Test
    public void pastTheDownloadCountADeckIsShownButNotCached() throws Exception {
        HomeActivity home = home();
        // six decks are active, and six downloads were counted
        preferences().edit().putString("async_count", "6").commit();
        assertEquals(7, pages(openDeck(home, 1)).size());
        assertEquals(0, cachedRows("core blast"));
        assertEquals("7", preferences().getString("async_count", null));
    }

    @Test
    public void withTheServerDownAndNothingCachedTheHomeListStays() throws Exception {
        stopServer();
        HomeActivity home = home();
        tapRow((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container), 0);
        assertEquals("Downloading FitDeck Bodyweight.", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
