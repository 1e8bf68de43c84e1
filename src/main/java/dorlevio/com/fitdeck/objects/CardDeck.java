package dorlevio.com.fitdeck.objects;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * One deck for the whole process, shared through newInstance; every caller reads and changes the
 * same card list.
 */
public class CardDeck {
    private static CardDeck sCardDeck;
    private static final String TAG = "CardDeck";
    private ArrayList<Card> theDeck;
    private Context context;
    private String whichDeck;
    private int pagerPosition;

    private CardDeck(Context context) {
        this.context = context;
        theDeck = new ArrayList<Card>();
    }

    /**
     * Only the first call's context is used, and the application context is kept so the shared
     * instance holds no activity.
     */
    public static CardDeck newInstance(Context context) {
        if (sCardDeck == null) {
            sCardDeck = new CardDeck(context.getApplicationContext());
        }

        return sCardDeck;
    }

    public ArrayList<Card> getTheDeck() {
        return theDeck;
    }

    public String getWhichDeck() {
        return whichDeck;
    }

    public void setWhichDeck(String whichDeck) {
        this.whichDeck = whichDeck;
    }

    public int getPagerPosition() {
        return pagerPosition;
    }

    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }


    /**
     * Linear scan by ID; returns null when no card in the deck has it.
     */
    public Card getAsyncCard(UUID cardID) {
        Card foundCard = null;

        for (int i = 0; i < theDeck.size(); i++) {
            Card card = theDeck.get(i);
            if (card.getmID().equals(cardID)) {
                foundCard = card;
                break;
            }
        }
        return foundCard;
    }

    private void generateDummyCardsForTesting() {

        for (int i = 0; i < 45; i++) {
            Card card = new Card();
            card.setName("Workout #" + (i + 1));
            theDeck.add(card);
        }
    }

    public void rebootASyncDeck() {
        theDeck.clear();
    }

    /**
     * setHasTimer reads the timer, so it must come after setTimer.
     */
    public void addToASyncDeck(String name, String url, String timer, String segment, String difficultyLevel) {
        Card card = new Card();
        card.setName(name);
        card.setUrl(url);
        card.setTimer(timer);
        card.setHasTimer();
        card.setBodySegment(segment);
        card.setDifficultyLevel(difficultyLevel);
        theDeck.add(card);
    }

    /**
     * Inserts at index 0, shifting every card back one. The URL becomes a drawable name: "Core
     * Blast" gives "core_blast_title"; only spaces are replaced.
     */
    public void addTitleCardToTheFrontOfTheDeck(String selectedDeck) {

        // create the card.
        Card titleCard = new Card();
        // populate the title card
        titleCard.setUrl(selectedDeck.replaceAll(" ", "_").toLowerCase() + "_title");
        titleCard.setName(selectedDeck);
        // add it to the front of the deck
        theDeck.add(0, titleCard);
    }

    /**
     * Returns 0 when this package has no drawable of that name.
     */
    public int getDrawableImage(String cardURL) {
        int resID = context.getResources().getIdentifier(cardURL
                , "drawable", context.getPackageName());
        return resID;
    }


    // does NOT shuffle the first card because it is the Title card.
    public ArrayList<Card> getShuffledDeck(int min) {
        // make a copy of the deck
        ArrayList<Card> cloneDeck = new ArrayList<Card>(theDeck);
        // clear the deck
        theDeck.clear();
        // add the title to the position 0
        theDeck.add(cloneDeck.get(0));


        // size of the clone deck, title card included
        int length = cloneDeck.size();


        // start the for loop which removes a random card. This will shuffle the deck. The pick starts at min,
        // so the title card at index 0 of the clone is never picked again.
        for (int i = length; i > 1; i--) {
            // The clone holds exactly i cards on each pass, so with min of 1 the pick lies in
            // 1..i-1 and the title at clone index 0 stays. The deck needs at least one card, since
            // index 0 is read unconditionally.
            int randomNumber = getShuffleInteger(min, i);
            // add the chosen card to the new deck
            theDeck.add(cloneDeck.get(randomNumber));
            // remove it from the clone
            cloneDeck.remove(randomNumber);
        }// end for loop


        return theDeck;

    }


    /**
     * With min of 1 the result lies in 1..max-1, each equally likely. A min of max or more makes
     * nextInt throw.
     */
    private int getShuffleInteger(int min, int max) {
        Random rand = new Random();
        int randomNumber = rand.nextInt(max - min) + min;
        if (randomNumber == 0) {
            randomNumber += 1;
        }

        return randomNumber;
    }

    // Collects each distinct body segment worked in the deck, skipping the title card at position 0.
    public ArrayList<String> getBodyCodingSequence() {

        ArrayList<String> bodySectionsContainer = new ArrayList<String>();

        // Each card's segment replaces the running value unless it matches ignoring case. The
        // result lists segments in first-seen order without case-insensitive repeats: Core, core,
        // Legs, Core gives [Core, Legs]. Cards from index 1 on need a non-null segment.
        String whichBodySegment = "";
        for (int i = 1; i < theDeck.size(); i++) {
            // get the card
            Card card = theDeck.get(i);
            // get the type of body segment
            whichBodySegment = checkAndReturnNewIfTypesDontMatch(whichBodySegment, card);
            bodySectionsContainer = formulateTheSectionsContainer(bodySectionsContainer, whichBodySegment);
        }

        return bodySectionsContainer;

    }


    // same as getBodyCodingSequence, but starts at the first card of the deck.
    public ArrayList<String> getBodyCodingSequenceAfterLoad() {

        ArrayList<String> bodySectionsContainer = new ArrayList<String>();

        String whichBodySegment = "";

        // Starts at index 0, so the first card must also carry a non-null segment.
        for (int i = 0; i < theDeck.size(); i++) {
            // get the card
            Card card = theDeck.get(i);
            // get the type of body segment
            whichBodySegment = checkAndReturnNewIfTypesDontMatch(whichBodySegment, card);
            bodySectionsContainer = formulateTheSectionsContainer(bodySectionsContainer, whichBodySegment);



        }

        return bodySectionsContainer;


    }

    /**
     * When the segments match ignoring case, the current spelling is kept, so the first spelling
     * seen is the one stored.
     */
    private String checkAndReturnNewIfTypesDontMatch(String whichBodySegment, Card card) {
        if (!whichBodySegment.equalsIgnoreCase(card.getBodySegment())) {
            whichBodySegment = card.getBodySegment();
        }
        return whichBodySegment;
    }

    private ArrayList<String> formulateTheSectionsContainer(ArrayList<String> bodySectionsContainer, String whichBodySegment) {
        if (bodySectionsContainer.size() == 0) {
            bodySectionsContainer.add(whichBodySegment);
        } else {
            boolean bodyTypeMatches = checkIfTypeContainerHasBodyType(bodySectionsContainer, whichBodySegment);
            bodySectionsContainer = addToSectionsContainerIfNotMatch(bodyTypeMatches, bodySectionsContainer, whichBodySegment);
        }
        return bodySectionsContainer;
    }


    // returns true if the segment is already in the container
    private boolean checkIfTypeContainerHasBodyType(ArrayList<String> bodySectionsContainer, String whichBodySegment) {
        boolean bodyTypeMatches = false;
        for (int j = 0; j < bodySectionsContainer.size(); j++) {
            if (whichBodySegment.equalsIgnoreCase(bodySectionsContainer.get(j))) {
                bodyTypeMatches = true;
                break;
            }
        }
        return bodyTypeMatches;
    }

    // adds the body segment only when it isn't in the container yet.
    private ArrayList<String> addToSectionsContainerIfNotMatch(boolean bodyTypeMatches, ArrayList<String> bodySectionsContainer, String whichBodySegment) {
        if (bodyTypeMatches == false) {
            bodySectionsContainer.add(whichBodySegment);
        }
        return bodySectionsContainer;
    }
}
