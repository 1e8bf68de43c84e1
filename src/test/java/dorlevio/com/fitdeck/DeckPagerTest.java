/*
 * Works the open Bodyweight deck: its shuffle, the pages it hands out after a shuffle, a timed
 * card's clock and the card list screen. Each test starts the server, goes home and opens deck 0
 * with all levels, then keeps the activity and its ViewPager in fields. cards() reads the deck
 * list that the shuffle reorders and that the pages are built from, so the tests compare pages
 * against it.
 */
package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import dorlevio.com.fitdeck.activities.CardListActivity;
import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.fragments.FitDeckFragment;
import dorlevio.com.fitdeck.objects.Card;
import dorlevio.com.fitdeck.objects.CardDeck;

/** The Bodyweight deck, whole: its title card, then Squats, Wall Sit, Push-ups, Plank, Burpees, Mountain Climbers. */
public class DeckPagerTest extends AppTestCase {

    private FitDeckActivity deck;
    private ViewPager pager;

    @Before
    public void openTheBodyweightDeck() throws Exception {
        startServer();
        deck = openDeck(home(), 0);
        pager = (ViewPager) deck.findViewById(R.id.fitDeckViewPager);
    }

    private List<Card> cards() {
        return CardDeck.newInstance(deck).getTheDeck();
    }

    /**
     * Taps shuffle. On the first pages the pager scrolls to the last card first, so frames drive
     * its scroll until it rests on page 1 again.
     */
    private void shuffle() {
        deck.findViewById(R.id.shuffleFitDeckFooter).performClick();
        // Each frame moves the looper clock 20 ms and steps the pager's scroller; the loop ends
        // once page 1 sits fully in view (scrollX equal to one page width) or after 90 frames,
        // about 1.8 s of looper time.
        for (int frame = 0; frame < 90 && (pager.getCurrentItem() != 1 || pager.getScrollX() != pager.getWidth()); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
    }

    @Test
    public void shuffleKeepsTheTitleCardFirstAndTheDeckNameClosesThePager() throws Exception {
        assertEquals("BODYWEIGHT", ((TextView) deck.findViewById(R.id.fitDeckActionBarDeckNameTextView)).getText().toString());
        // Seven pages: the title card plus six exercise cards.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("bodyweight", cards().get(0).getName());
        // A copy, since the shuffle reorders the list cards() returns.
        List<Card> before = new ArrayList<Card>(cards());

        shuffle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(before.get(0), cards().get(0));
        // Equal as sets: the shuffle neither lost nor duplicated a card.
        assertEquals(new HashSet<Card>(before), new HashSet<Card>(cards()));
        assertEquals(7, pager.getAdapter().getCount());

        // The deck name reacts to touch events, not clicks, so touch() sends a press and a
        // release.
        touch(deck.findViewById(R.id.fitDeckActionBarDeckNameTextView));
        assertTrue(deck.isFinishing());
    }

    @Test
    public void aShuffleOnTheTitleCardDealsTheNewOrderToThePagesItReturnsTo() throws Exception {
        Card first = cards().get(1);
        // a shuffle may leave card 1 in place, where an old page still matches, so it is tapped again
        for (int tap = 0; tap < 10 && cards().get(1) == first; tap++) {
            shuffle();
        }
        for (int position = 1; position <= 2; position++) {
            // Pages 1 and 2 must carry the id of the card now at that position in EXTRA_CARD, not
            // the id of the card that was there before the shuffle.
            assertEquals(cards().get(position).getmID(),
                    page(pager, position).getArguments().getSerializable(FitDeckFragment.EXTRA_CARD));
        }
    }

    /** The icon a timed card adds to its page, or null. */
    private static ImageView timerIcon(Fragment page) {
        // The timer icon has no id of its own, so it is taken as the first ImageView child of the
        // card's parent layout; null means the card has no timer.
        ViewGroup card = (ViewGroup) page.getView().findViewById(R.id.fitDeckParentLayout);
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof ImageView) {
                return (ImageView) card.getChildAt(i);
            }
        }
        return null;
    }

    /** The running clock reposts itself at once, so the looper is stepped, not idled. */
    private static void runTheClockFor1500Milliseconds() {
        // After moving the clock 1.5 s, five single tasks let the clock's reposted tick read the
        // new time, and it then shows "00:01:".
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void aTimedCardRunsPausesAndResetsItsTimer() throws Exception {
        // Page 1 (Squats) has no timer icon; page 2 (Wall Sit) does, and its timer panel starts
        // hidden.
        assertNull(timerIcon(turnTo(pager, 1)));
        View page = turnTo(pager, 2).getView();
        View panel = page.findViewById(R.id.mainTimerContainerRelativeLayout);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // turnTo is called again only to get page 2's fragment; a tap on its icon shows the panel.
        timerIcon(turnTo(pager, 2)).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        page.findViewById(R.id.timerStartImageView).performClick();
        runTheClockFor1500Milliseconds();
        TextView clock = (TextView) page.findViewById(R.id.timerClockTextView);
        assertTrue(clock.getText().toString().startsWith("00:01:"));
        // The first tap of this button pauses the running clock, and the second resets it, so
        // "00:00:00" shows.
        page.findViewById(R.id.timerPauseResetImageView).performClick();
        page.findViewById(R.id.timerPauseResetImageView).performClick();
        idle();
        assertEquals("00:00:00", clock.getText().toString());

        // a swipe away stops and resets a running timer, and it starts again on return
        page.findViewById(R.id.timerStartImageView).performClick();
        // Turning away and back resets the started clock; it must be started again before it
        // counts.
        turnTo(pager, 3);
        turnTo(pager, 2);
        assertEquals("00:00:00", clock.getText().toString());
        page.findViewById(R.id.timerStartImageView).performClick();
        runTheClockFor1500Milliseconds();
        assertTrue(clock.getText().toString().startsWith("00:01:"));
    }

    @Test
    public void theCardListShowsTheDeckAndATapReturnsToThatCard() throws Exception {
        touch(deck.findViewById(R.id.fitdeckActionBarCardListTextView));
        CardListActivity list = open(nextStarted(deck));
        // The segment header is the second child of bodyCodeContainer, with one TextView per body
        // segment.
        ViewGroup header = (ViewGroup) ((ViewGroup) list.findViewById(R.id.bodyCodeContainer)).getChildAt(1);
        List<String> segments = new ArrayList<String>();
        for (int i = 0; i < header.getChildCount(); i++) {
            segments.add(((TextView) header.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Lower Body", "Upper Body", "Mid Body", "Full Body"), segments);

        // The card list is a child fragment inside the fragment that fills card_list_container.
        ListFragment cardList = (ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.card_list_container)
                .getChildFragmentManager().findFragmentById(R.id.cardListAdapterContainer);
        // Six rows: the title card is not listed.
        assertEquals(6, cardList.getListAdapter().getCount());
        assertEquals("Squats", rowText(cardList, 0, R.id.cardListItemWorkoutTextView));
        // The row color follows the card's body segment: yellow for Squats in row 0, green for the
        // card in row 3.
        assertEquals(R.drawable.deck_select_yellow, image(row(cardList, 0).findViewById(R.id.cardListItemBodyCodeImageView)));
        assertEquals(R.drawable.deck_select_green, image(row(cardList, 3).findViewById(R.id.cardListItemBodyCodeImageView)));

        // List row 3 is Plank; with the title card on page 0, the pager must come back on page 4.
        tapRow(cardList, 3);
        // The list finishes on the tap; back() destroys it and resumes the deck, which must then
        // still be open.
        back(list, deck);
        assertFalse(deck.isFinishing());
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Plank", cards().get(4).getName());
    }
}
