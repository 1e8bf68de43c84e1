/*
 * Shows one full-screen background image for a page of either the onboarding tour or a deck's
 * instruction pages, chosen by an action key and a 1-based page position. The two factory methods
 * set the key and position, and for instructions the deck title; onSaveInstanceState and
 * onCreateView carry these values across re-creation. Tapping the sixth tour page ends the tour,
 * finishing the activity or first opening HomeActivity, depending on a stored onboarding flag.
 */
package dorlevio.com.fitdeck.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.activities.HomeActivity;
import dorlevio.com.fitdeck.objects.User;

public class InformationalFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "InstructionalMain";

    /**
     * Shared instance, returned by newInstance without setting the keys below.
     */
    private static InformationalFragment sInformationalFragment;
    /**
     * Each page keeps the values of the factory call that made it, also when the system makes the
     * page again from its saved state. A fragment made by newInstance has none, and whichActionKey
     * is null in onCreateView.
     */
    private String whichActionKey;
    /**
     * 1-based page number. The tour maps 1 to 6, instructions map 1 to 10, and any other value
     * keeps the layout's own background.
     */
    private int backgroundPositionKey;
    /**
     * Deck title that selects the images for instruction pages 3 and 4.
     */
    private String selectedInstructions;
    private LinearLayout backgroundLayout;

    public static InformationalFragment newInstance() {
        if (sInformationalFragment == null) {
            sInformationalFragment = new InformationalFragment();
        }

        return sInformationalFragment;
    }

    public static InformationalFragment informationalOnBoardingInstance(String whichAction, int position){
        InformationalFragment fragment = new InformationalFragment();
        fragment.whichActionKey = whichAction;
        fragment.backgroundPositionKey = position;
        return fragment;
    }

    public static InformationalFragment instructionsViewPagingInstance(String whichAction, int position, String selectedDeckInstructions){
        InformationalFragment fragment = new InformationalFragment();
        fragment.whichActionKey = whichAction;
        fragment.backgroundPositionKey = position;
        fragment.selectedInstructions = selectedDeckInstructions;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // savedInstanceState is non-null only when the page is re-created, and its values then
        // replace whatever the fields hold.
        if (savedInstanceState != null) {
            whichActionKey = savedInstanceState.getString("whichActionKey");
            backgroundPositionKey = savedInstanceState.getInt("backgroundPositionKey");
            selectedInstructions = savedInstanceState.getString("selectedInstructions");
        }
        // Both modes inflate the same layout and differ only in the background chosen by
        // setBackgroundBasedOnKeyAndPosition.
        if(whichActionKey.equalsIgnoreCase(getString(R.string.go_to_tour))) {

            v = inflater.inflate(R.layout.fragment_information_main, null);
            backgroundLayout = (LinearLayout) v.findViewById(R.id.instructionalBackgroundLinearLayout);

            setBackgroundBasedOnKeyAndPosition();
        }
        if(whichActionKey.equalsIgnoreCase(getString(R.string.go_to_information))) {
            v = inflater.inflate(R.layout.fragment_information_main, null);
            backgroundLayout = (LinearLayout) v.findViewById(R.id.instructionalBackgroundLinearLayout);
            setBackgroundBasedOnKeyAndPosition();
        }
        // Every page gets the listener, but onClick acts only on the sixth page of the tour.
        backgroundLayout.setOnClickListener(this);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("whichActionKey", whichActionKey);
        outState.putInt("backgroundPositionKey", backgroundPositionKey);
        outState.putString("selectedInstructions", selectedInstructions);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if(v == backgroundLayout) {
            switch (backgroundPositionKey){
                case 6:
                    if(whichActionKey.equalsIgnoreCase(getString(R.string.go_to_tour))){
                        getToHomeActivityFromTheTour();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private void setBackgroundBasedOnKeyAndPosition(){

        if(whichActionKey.equalsIgnoreCase(getString(R.string.go_to_tour))){
            changeBackgroundForTour();
        }
        if(whichActionKey.equalsIgnoreCase(getString(R.string.go_to_information))){
            changeBackgroundForInstructions();
        }
    }

    /**
     * Tour pages 1 to 6 map in order to on_boarding_1 to on_boarding_6.
     */
    private void changeBackgroundForTour() {
        switch (backgroundPositionKey){
            case 1:
                backgroundLayout.setBackgroundResource(R.drawable.on_boarding_1);
                break;
            case 2:
                backgroundLayout.setBackgroundResource(R.drawable.on_boarding_2);
                break;
            case 3:
                backgroundLayout.setBackgroundResource(R.drawable.on_boarding_3);
                break;
            case 4:
                backgroundLayout.setBackgroundResource(R.drawable.on_boarding_4);
                break;
            case 5:
                backgroundLayout.setBackgroundResource(R.drawable.on_boarding_5);
                break;
            case 6:
                backgroundLayout.setBackgroundResource(R.drawable.on_boarding_6);
                break;
            default:
                break;
        }
    }

    /**
     * Most instruction pages use a fixed image; pages 3 and 4 depend on the selected deck.
     */
    private void changeBackgroundForInstructions() {
        switch (backgroundPositionKey){
            case 1:
                backgroundLayout.setBackgroundResource(R.drawable.resources);
                break;
            case 2:
                backgroundLayout.setBackgroundResource(R.drawable.philosophy);
                break;
            case 3:
                setCase3AccordingToSelectedInstructions();
                break;
            case 4:
                setCase4AccordingToSelectedInstructions();
                break;
            case 5:
                backgroundLayout.setBackgroundResource(R.drawable.faq);
                break;
            case 6:
                backgroundLayout.setBackgroundResource(R.drawable.getting_started);
                break;
            case 7:
                backgroundLayout.setBackgroundResource(R.drawable.games);
                break;
            case 8:
                backgroundLayout.setBackgroundResource(R.drawable.warm_up);
                break;
            case 9:
                backgroundLayout.setBackgroundResource(R.drawable.upper_body_stretch);
                break;
            case 10:
                backgroundLayout.setBackgroundResource(R.drawable.lower_body_stretch);
                break;
            default:
                break;
        }
    }

    /**
     * Bodyweight, combat sports and core blast have their own first info image; any other title
     * falls back to general_info_4.
     */
    private void setCase3AccordingToSelectedInstructions(){
        if(selectedInstructions.equalsIgnoreCase(getString(R.string.bodyweight))){
            backgroundLayout.setBackgroundResource(R.drawable.bodyweight_info_1);
        } else if (selectedInstructions.equalsIgnoreCase(getString(R.string.combat_sports))){
            backgroundLayout.setBackgroundResource(R.drawable.combat_sports_info_1);
        } else if (selectedInstructions.equalsIgnoreCase(getString(R.string.core_blast))) {
            backgroundLayout.setBackgroundResource(R.drawable.coreblast_info_1);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.general_info_4);
        }
    }

    /**
     * Same choice as page 3, using each deck's second image and general_info_5 as the fallback.
     */
    private void setCase4AccordingToSelectedInstructions(){
        if(selectedInstructions.equalsIgnoreCase(getString(R.string.bodyweight))){
            backgroundLayout.setBackgroundResource(R.drawable.bodyweight_info_2);
        } else if (selectedInstructions.equalsIgnoreCase(getString(R.string.combat_sports))){
            backgroundLayout.setBackgroundResource(R.drawable.combat_sports_info_2);
        } else if (selectedInstructions.equalsIgnoreCase(getString(R.string.core_blast))) {
            backgroundLayout.setBackgroundResource(R.drawable.coreblast_info_2);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.general_info_5);
        }
    }

    /**
     * If the stored flag already equals the completion string, this saves the "Kill Settings"
     * preference and only finishes the activity. On the first pass it stores the flag, opens
     * HomeActivity and then finishes.
     */
    private void getToHomeActivityFromTheTour() {
        String onBoardingComplete = User.getInstance(getActivity()).retrieveSavedPreference("On Boarding Complete");
        if(onBoardingComplete.equalsIgnoreCase(getString(R.string.on_boarding_complete))) {
            User.getInstance(getActivity()).saveInPreferences("Kill Settings", getString(R.string.kill_settings));
            getActivity().finish();
        } else {
            User.getInstance(getActivity()).saveInPreferences("On Boarding Complete", getString(R.string.on_boarding_complete));
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

}
