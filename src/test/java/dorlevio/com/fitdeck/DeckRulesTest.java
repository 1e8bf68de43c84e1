/*
 * Tests CardDeck and DatabaseHandler directly, with no activity and no server. deal() adds cards
 * one by one and then puts a title card in front, just as the deck is built after a download. The
 * cache test fills the same shared deck that CardDeck.newInstance returns, and rebootASyncDeck
 * empties it between selects.
 */
package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dorlevio.com.fitdeck.objects.Card;
import dorlevio.com.fitdeck.objects.CardDeck;
import dorlevio.com.fitdeck.objects.DatabaseHandler;

/** The rules under the deck jobs: the shuffle, the body-segment header and the card cache. */
public class DeckRulesTest extends AppTestCase {

    private CardDeck deck;

    @Before
    public void takeTheDeck() {
        deck = CardDeck.newInstance(RuntimeEnvironment.getApplication());
    }

    private void deal(String... segments) {
        for (int i = 0; i < segments.length; i++) {
            // Cards are named "Card 0", "Card 1" and so on, each with difficulty "0" and level
            // "all"; only the segment varies.
            deck.addToASyncDeck("Card " + i, "url_" + i, "0", segments[i], "all");
        }
        // The title card is built from the deck name alone, and "Core Blast" gives the url
        // core_blast_title.
        deck.addTitleCardToTheFrontOfTheDeck("Core Blast");
    }

    @Test
    public void theShuffleKeepsTheTitleCardFirstAndEachCardOnce() {
        deal("upper", "lower", "full", "middle");
        Card title = deck.getTheDeck().get(0);
        assertEquals("core_blast_title", title.getUrl());
        Set<Card> cards = new HashSet<Card>(deck.getTheDeck());
        Set<String> secondCards = new HashSet<String>();
        for (int round = 0; round < 40; round++) {
            // Every shuffle keeps the title card at index 0 and returns all five cards.
            List<Card> shuffled = deck.getShuffledDeck(1);
            assertEquals(title, shuffled.get(0));
            assertEquals(5, shuffled.size());
            assertEquals(cards, new HashSet<Card>(shuffled));
            secondCards.add(shuffled.get(1).getName());
        }
        // All four cards must reach position 1 within 40 rounds; a fair shuffle misses one with
        // odds near 4 × (3/4)^40, about 4 in 100,000.
        assertEquals(4, secondCards.size());
    }

    @Test
    public void theHeaderListsEachSegmentOnceInFirstSeenOrder() {
        deal("Abdomen", "abdomen", "lower", "Abdomen", "Oblique");
        // Segments are kept once each, with case ignored and the first spelling kept, so "abdomen"
        // falls under "Abdomen"; the title card adds no segment.
        assertEquals(Arrays.asList("Abdomen", "lower", "Oblique"), deck.getBodyCodingSequence());
        // With the title card removed, the after-load variant gives the same header.
        deck.getTheDeck().remove(0);
        assertEquals(Arrays.asList("Abdomen", "lower", "Oblique"), deck.getBodyCodingSequenceAfterLoad());
    }

    @Test
    public void theCacheSelectsByDeckAndLevelWithNoLevelStoredAsAll() {
        DatabaseHandler cache = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // An empty level is stored as "all", and a timer flag of "0" gives a card with no timer,
        // while "1" gives one with a timer.
        cache.insertCardRowIntoDB("Squats", "bodyweight_squats", "bodyweight", "0", "lower", "");
        cache.insertCardRowIntoDB("Wall Sit", "bodyweight_wall_sit", "bodyweight", "1", "lower", "beginner");

        // A select that finds rows returns true and loads them into the shared deck.
        assertTrue(cache.selectByDeckName("bodyweight", "all"));
        assertEquals(1, deck.getTheDeck().size());
        assertEquals("Squats", deck.getTheDeck().get(0).getName());
        assertFalse(deck.getTheDeck().get(0).isHasTimer());

        // Emptying the deck first means the next select's card lands at index 0.
        deck.rebootASyncDeck();
        assertTrue(cache.selectByDeckName("bodyweight", "beginner"));
        Card wallSit = deck.getTheDeck().get(0);
        assertEquals(Arrays.asList("Wall Sit", "bodyweight_wall_sit", "lower", "beginner"),
                Arrays.asList(wallSit.getName(), wallSit.getUrl(), wallSit.getBodySegment(), wallSit.getDifficultyLevel()));
        assertTrue(wallSit.isHasTimer());

        deck.rebootASyncDeck();
        // Neither an unstored level nor an unstored deck loads anything; both return false and the
        // deck stays empty.
        assertFalse(cache.selectByDeckName("bodyweight", "advanced"));
        assertFalse(cache.selectByDeckName("core blast", "all"));
        assertTrue(deck.getTheDeck().isEmpty());
    }
}
