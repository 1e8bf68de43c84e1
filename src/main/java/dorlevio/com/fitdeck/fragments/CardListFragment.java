/*
 * Draws a header strip with one column per body segment of the shared CardDeck: a colour image in
 * a top row and its label in a row below. onCreateView inflates the layout, adds two empty
 * horizontal rows to bodyCodeContainer, then calls formatTheTopOfTheView to fill them. That method
 * can be called again later, and each call clears both rows and rebuilds them from CardDeck's
 * current sequence. numberOfBodyTypes carries state between calls: zero means a first build, which
 * reads getBodyCodingSequence, while any later build reads getBodyCodingSequenceAfterLoad.
 */
package dorlevio.com.fitdeck.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.objects.CardDeck;

import java.util.ArrayList;

public class CardListFragment extends Fragment {
    private static final String TAG = "CardListFragment";
    private static CardListFragment sCardListFragment;
    private ArrayList<String> bodySectionsContainer;
    private TextView[] textViewArray;
    private ImageView[] imageViewArray;
    private LinearLayout textViewsContainer;
    private LinearLayout imagesContainer;
    private LinearLayout bodyCodeContainer;
    private int numberOfBodyTypes;
    private View v;

    /**
     * Every caller, including CardListAdapterContainer, gets the same instance, created on the
     * first call.
     */
    public static CardListFragment newInstance() {
        if (sCardListFragment == null) {
            sCardListFragment = new CardListFragment();
        }

        return sCardListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_list_layout, null);

        bodyCodeContainer = (LinearLayout) v.findViewById(R.id.bodyCodeContainer);

        // Reset so the build below counts as a first build and reads getBodyCodingSequence, even
        // if this shared instance has built its views before.
        numberOfBodyTypes = 0;
        // Must run after bodyCodeContainer is found, since it adds the two rows to it, and before
        // formatTheTopOfTheView, which adds children to those rows.
        setAndPositionImagesAndTextViewsAccordingToScreenSize();

        formatTheTopOfTheView();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void formatTheTopOfTheView() {
        // Removes the previous build's views so repeated calls do not stack extra columns.
        clearTheArraysAndLayoutContainers();

        if (numberOfBodyTypes > 0) {
            bodySectionsContainer = CardDeck.newInstance(getActivity()).getBodyCodingSequenceAfterLoad();
        } else {
            bodySectionsContainer = CardDeck.newInstance(getActivity()).getBodyCodingSequence();
        }
        // The count sizes both view arrays and the loop. A sequence of three segments gives three
        // image and label pairs, and makes later calls take the after-load sequence.
        numberOfBodyTypes = bodySectionsContainer.size();
        formatBodyCodesAndText();

        // The segment list is emptied once its entries have become views.
        bodySectionsContainer.clear();
    }

    private void setAndPositionImagesAndTextViewsAccordingToScreenSize() {

        // set up the images container for the body code images
        imagesContainer = new LinearLayout(getActivity());
        imagesContainer.setOrientation(LinearLayout.HORIZONTAL);

        // set up the text views container for the body segment descriptions
        textViewsContainer = new LinearLayout(getActivity());
        textViewsContainer.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Runs while numberOfBodyTypes is still 0 in onCreateView. A weight sum of zero or less
        // makes LinearLayout add up its children's weights instead, so n children of weight 1
        // still split the row into n equal parts.
        setImagesWeight();

        imagesContainer.setLayoutParams(params);
        textViewsContainer.setLayoutParams(params);

        bodyCodeContainer.addView(imagesContainer);
        bodyCodeContainer.addView(textViewsContainer);

    }

    private void formatBodyCodesAndText() {

        imageViewArray = new ImageView[numberOfBodyTypes];
        textViewArray = new TextView[numberOfBodyTypes];

        for (int i = 0; i < numberOfBodyTypes; i++) {
            // The helper adds the view to its row as it creates it, so columns appear in sequence
            // order and image i sits above label i.
            ImageView bodyCodeImage = defineImageViewParameters();
            imageViewArray[i] = bodyCodeImage;

            TextView bodyCodeText = defineTextViewParameters();
            textViewArray[i] = bodyCodeText;

            textViewArray[i].setText(getProperBodyTypeString(bodySectionsContainer.get(i)));
            imageViewArray[i].setImageDrawable(getResources().getDrawable(getTheDrawableImageForBodyType(bodySectionsContainer.get(i))));
            Log.d(TAG, "drawable resource = " + getTheDrawableImageForBodyType(bodySectionsContainer.get(i)));
        }

    }

    /**
     * The null checks cover a call made before the rows exist.
     */
    private void clearTheArraysAndLayoutContainers() {
        imageViewArray = null;
        textViewArray = null;

        if ((imagesContainer != null) && (imagesContainer.getChildCount() > 0)) {
            imagesContainer.removeAllViews();
        }

        if ((textViewsContainer != null) && (textViewsContainer.getChildCount() > 0)) {
            textViewsContainer.removeAllViews();
        }
    }

    private void setImagesWeight() {
        imagesContainer.setWeightSum(numberOfBodyTypes);
        textViewsContainer.setWeightSum(numberOfBodyTypes);

    }

    private ImageView defineImageViewParameters() {
        ImageView bodyCodeImage = new ImageView(getActivity());

        // Weight 1 on every column gives equal widths: with four segments, each image takes a
        // quarter of the row.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        bodyCodeImage.setLayoutParams(imageParams);

        imagesContainer.addView(bodyCodeImage);

        return bodyCodeImage;
    }

    private TextView defineTextViewParameters() {
        TextView bodyCodeText = new TextView(getActivity());
        bodyCodeText.setTextColor(getResources().getColor(R.color.black));


        // Same weight as the image columns, so each label lines up under its image.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        bodyCodeText.setGravity(Gravity.CENTER);
        bodyCodeText.setLayoutParams(textParams);

        textViewsContainer.addView(bodyCodeText);

        return bodyCodeText;
    }

    /**
     * Turns a segment code into its label. Upper, middle, lower and full map to longer body
     * strings, while abdomen, oblique and lower back show as they are. Matching ignores case, and
     * a code matching none of them yields an empty label.
     */
    private String getProperBodyTypeString(String whichBodySegment) {
        String theBodySegment = "";
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.upper))) {
            theBodySegment = getString(R.string.upper_body);
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.middle))) {
            theBodySegment = getString(R.string.mid_body);
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.lower))) {
            theBodySegment = getString(R.string.lower_body);
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.full))) {
            theBodySegment = getString(R.string.full_body);
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.abdomen))) {
            theBodySegment = getString(R.string.abdomen);
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.oblique))) {
            theBodySegment = getString(R.string.oblique);
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.lower_back))) {
            theBodySegment = getString(R.string.lower_back);
        }

        return theBodySegment;
    }

    /**
     * Maps a segment code to its colour drawable, using the same pairs that
     * CardListAdapterContainer uses for list rows. A code matching none of them keeps 0.
     */
    private int getTheDrawableImageForBodyType(String whichBodySegment) {
        int bodyCodeDrawable = 0;
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.upper))) {
            bodyCodeDrawable = R.drawable.deck_select_blue;
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.middle))) {
            bodyCodeDrawable = R.drawable.deck_select_green;
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.lower))) {
            bodyCodeDrawable = R.drawable.deck_select_yellow;
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.full))) {
            bodyCodeDrawable = R.drawable.deck_select_red;
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.abdomen))) {
            bodyCodeDrawable = R.drawable.deck_select_abdomen;
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.oblique))) {
            bodyCodeDrawable = R.drawable.deck_select_obliques;
        }
        if (whichBodySegment.equalsIgnoreCase(getString(R.string.lower_back))) {
            bodyCodeDrawable = R.drawable.deck_select_lower_back;
        }
        if (whichBodySegment.equalsIgnoreCase("")) {
            bodyCodeDrawable = 0; // see the initial value assignment above where bodyCodeDrawable = 0
        }


        return bodyCodeDrawable;
    }
}
