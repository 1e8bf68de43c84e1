/*
 * Lets the user pick a difficulty for one deck and hands the choice back to the fragment that
 * opened the dialog. newInstance stores the deck name in the arguments. onCreateDialog inflates
 * the layout, binds the four row containers and their text views, then labels them from that name.
 * A tap on any row calls the target fragment's onActivityResult directly, passing its request
 * code, RESULT_OK and the chosen level under "SELECTED WORKOUT", and then dismisses the dialog.
 */
package dorlevio.com.fitdeck.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorlevio.com.fitdeck.R;

public class DifficultyDialog extends DialogFragment implements View.OnClickListener {

    // tag
    private static final String TAG = DifficultyDialog.class.getSimpleName();
    // keys
    private static final String RESULT_CODE = "RESULT_CODE";
    /**
     * Argument key under which newInstance stores the deck name and setUpTextViewsToSelectedDeck
     * reads it back.
     */
    public static final String WHICH_DECK = "WHICH DECK";

    // defines view
    private LinearLayout workoutNameLayout;
    private LinearLayout beginnerLayout;
    private LinearLayout intermediateLayout;
    private LinearLayout advancedLayout;
    private TextView nameOfDeckTextView;
    private TextView beginnerTextView;
    private TextView intermediateTextView;
    private TextView advancedTextView;
    private String selectedDeck;

    /******************
     CREATES THE DIALOG GIVEN A DECK BUNDLE
     ******************/

    public static DifficultyDialog newInstance(String whichDeck) {
        // Fragment arguments survive re-creation of the fragment, so the deck name is still there
        // when the dialog is rebuilt.
        Bundle args = new Bundle();
        args.putString(WHICH_DECK, whichDeck);
        DifficultyDialog dialog = new DifficultyDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_difficulty, null);
        // The views must be bound before the next call fills in their text.
        defineViews(v);
        setUpTextViewsToSelectedDeck();
        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /******************
     WHEN CLICKED, THE DIALOG IS KILLED AND THE WORKOUT CHOSEN IS RETURNED
     ******************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.difficultyDialogFitDeckNameContainer:
                // The deck-name row returns an empty string instead of a level, still with
                // RESULT_OK.
                killDialogAndSendWorkoutToHomeListFragment("");
                break;
            case R.id.difficultyDialogBeginnerContainer:
                killDialogAndSendWorkoutToHomeListFragment(getString(R.string.beginner));
                break;
            case R.id.difficultyDialogIntermediateContainer:
                killDialogAndSendWorkoutToHomeListFragment(getString(R.string.intermediate));
                break;
            case R.id.difficultyDialogAdvancedContainer:
                killDialogAndSendWorkoutToHomeListFragment(getString(R.string.advanced));
                break;
        }
    }

    /******************
     DEFINITION METHOD, SETS LISTENERS FOR EACH CONTAINER
     ******************/
    private void defineViews(View v) {
        workoutNameLayout = (LinearLayout) v.findViewById(R.id.difficultyDialogFitDeckNameContainer);
        beginnerLayout = (LinearLayout) v.findViewById(R.id.difficultyDialogBeginnerContainer);
        intermediateLayout = (LinearLayout) v.findViewById(R.id.difficultyDialogIntermediateContainer);
        advancedLayout = (LinearLayout) v.findViewById(R.id.difficultyDialogAdvancedContainer);

        nameOfDeckTextView = (TextView) v.findViewById(R.id.difficultyDialogFitDeckNameTextView);
        beginnerTextView = (TextView) v.findViewById(R.id.difficultyDialogBeginnertextView);
        intermediateTextView = (TextView) v.findViewById(R.id.difficultyDialogIntermediateTextView);
        advancedTextView = (TextView) v.findViewById(R.id.difficultyDialogAdvancedTextView);

        workoutNameLayout.setOnClickListener(this);
        beginnerLayout.setOnClickListener(this);
        intermediateLayout.setOnClickListener(this);
        advancedLayout.setOnClickListener(this);
    }

    /******************
     SETS THE TEXT VIEWS TO THE DECK BUNDLE SENT TO IT
     ******************/
    private void setUpTextViewsToSelectedDeck() {

        selectedDeck = getArguments().getString(WHICH_DECK);

        nameOfDeckTextView.setText(selectedDeck);
        // Example: for a deck named "Core", the title row shows "Core" and each level row shows
        // "Core " followed by its workout label resource.
        beginnerTextView.setText(selectedDeck + " " + getString(R.string.beginner_workout));
        intermediateTextView.setText(selectedDeck + " " + getString(R.string.intermediate_workout));
        advancedTextView.setText(selectedDeck + " " + getString(R.string.advanced_workout));
    }


    private void sendResult(int resultCode, String result) {
        // When no target fragment has been set, the result is dropped, but the caller still
        // dismisses the dialog.
        if (getTargetFragment() == null)
            return;
        Intent intent = new Intent();
        intent.putExtra("SELECTED WORKOUT", result);
        // Calling onActivityResult directly delivers the result at once, with the request code the
        // caller set together with the target.
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }

    private void killDialogAndSendWorkoutToHomeListFragment(String selectedWorkout) {
        // Every row tap reports RESULT_OK before closing, and closing the dialog any other way
        // sends no result.
        sendResult(Activity.RESULT_OK, selectedWorkout);
        dismiss();
    }
}
