/*
 * Lists the cards of the shared CardDeck below its title card, with each row colour-coded by body
 * segment, and lets the user shuffle the list or pick a card. onResume takes the deck, lifts its
 * first card out as the title card and builds the adapter from the rest. shuffleTheDeck and
 * onPause both put that card back at index 0 before CardDeck works with the whole deck again.
 * Picking a row stores its pager position and finishes the activity, and onPause then saves that
 * position to CardDeck.
 */
package dorlevio.com.fitdeck.fragments;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.activities.CardListActivity;
import dorlevio.com.fitdeck.objects.Card;
import dorlevio.com.fitdeck.objects.CardDeck;
import dorlevio.com.fitdeck.objects.CardListAdapter;

import java.util.ArrayList;

public class CardListAdapterContainer extends ListFragment {

    private static final String TAG = "CardListContainer";
    private ArrayList<Card> cardDeck;
    private CardListAdapter cardListAdapter;
    private int deckPagerPosition;
    private ImageView shuffleFooter;
    private Card titleCard;
    private SoundPool shuffleSoundPool;
    private int soundId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The footer view comes from the hosting CardListActivity, so this fragment must be
        // attached to that activity type or the cast fails.
        shuffleFooter = ((CardListActivity) getActivity()).prepareShuffleFooterForCardListUse(shuffleFooter);
        shuffleFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_shuffle));
        shuffleFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuffleTheDeck();
                // One pool, released in onDestroy. The sound loads on the first tap and plays
                // once it has loaded; later taps play it at once.
                if (shuffleSoundPool == null) {
                    shuffleSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                    shuffleSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            // Plays the sample as soon as loading ends, at full left and right
                            // volume, priority 0, no loop and normal rate.
                            soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                    });
                    soundId = shuffleSoundPool.load(getActivity(), R.raw.shuffle, 1);
                } else {
                    shuffleSoundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }

                // newInstance returns the single shared CardListFragment, so this redraws the
                // body-segment header that fragment shows.
                CardListFragment.newInstance().formatTheTopOfTheView();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        createAndDisplayTheCardDeck();
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, "deck pager position on pause is "+deckPagerPosition);
        // Puts the title card back at the head of the deck, undoing the removal done in
        // createAndDisplayTheCardDeck, and then saves the current pager position.
        CardDeck.newInstance(getActivity()).getTheDeck().add(0, titleCard);
        CardDeck.newInstance(getActivity()).setPagerPosition(deckPagerPosition);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shuffleSoundPool != null) {
            shuffleSoundPool.release();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The list leaves out the title card, which sits at deck index 0, so row positions are one
        // short: tapping the third row (position 2) stores pager position 3.
        deckPagerPosition = position + 1;

        getActivity().finish();
    }

    public void shuffleTheDeck() {
        CardDeck.newInstance(getActivity()).getTheDeck().add(0, titleCard);
        // The title card was put back first so the whole deck goes through CardDeck. The first
        // card of the result is then dropped, so the list again leaves one card out at its head.
        cardDeck = CardDeck.newInstance(getActivity()).getShuffledDeck(1);
        cardDeck.remove(0);
        cardListAdapter.setColorCodes(getImageColorCodeContainer(cardDeck));
        cardListAdapter.notifyDataSetChanged();
    }

    private void createAndDisplayTheCardDeck() {
        cardDeck = CardDeck.newInstance(getActivity()).getTheDeck();
        // Read before the removal below, while index 0 still holds the title card.
        titleCard = CardDeck.newInstance(getActivity()).getTheDeck().get(0);
        cardDeck.remove(0);
        cardListAdapter = new CardListAdapter(cardDeck, getActivity(), getImageColorCodeContainer(cardDeck));
        setListAdapter(cardListAdapter);
        // Starts from the position stored by the last onPause, so finishing without a tap keeps
        // that position unchanged.
        deckPagerPosition = CardDeck.newInstance(getActivity()).getPagerPosition();
    }

    /**
     * Builds one drawable id per card, in list order, so entry i colours row i. A card whose
     * segment matches none of the seven strings keeps 0. For example, a list of [upper, abdomen]
     * gives [deck_select_blue, deck_select_abdomen].
     */
    private int[] getImageColorCodeContainer(ArrayList<Card> cardDeck) {
        int[] colorCodesContainer = new int[cardDeck.size()];

        for (int i = 0; i < colorCodesContainer.length; i++) {
            Card card = cardDeck.get(i);
            if (card.getBodySegment().equalsIgnoreCase(getString(R.string.abdomen))) {
                colorCodesContainer[i] = R.drawable.deck_select_abdomen;
            }

            if (card.getBodySegment().equalsIgnoreCase(getString(R.string.full))) {
                colorCodesContainer[i] = R.drawable.deck_select_red;
            }
            if (card.getBodySegment().equalsIgnoreCase(getString(R.string.lower_back))) {
                colorCodesContainer[i] = R.drawable.deck_select_lower_back;
            }
            if (card.getBodySegment().equalsIgnoreCase(getString(R.string.lower))) {
                colorCodesContainer[i] = R.drawable.deck_select_yellow;
            }
            if (card.getBodySegment().equalsIgnoreCase(getString(R.string.middle))) {
                colorCodesContainer[i] = R.drawable.deck_select_green;
            }
            if (card.getBodySegment().equalsIgnoreCase(getString(R.string.oblique))) {
                colorCodesContainer[i] = R.drawable.deck_select_obliques;
            }
            if (card.getBodySegment().equalsIgnoreCase(getString(R.string.upper))) {
                colorCodesContainer[i] = R.drawable.deck_select_blue;
            }
        }
        return colorCodesContainer;
    }
}
