/*
 * Shows a general instructions panel whose tap opens FitDeckActivity in instructions mode for the
 * mgx365 deck. newInstance returns one shared instance, created on the first call, and each
 * onCreateView call inflates a new view and attaches the click handler to it.
 */
package dorlevio.com.fitdeck.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.activities.FitDeckActivity;

public class InstructionsFragment extends Fragment{
    private static final String TAG = "InstructionsFragment";

    private static InstructionsFragment sInstructionsFragment;

    /**
     * Set in onCreateView on each inflate, so it holds the panel of the most recent view.
     */
    RelativeLayout generalInstructionsLayout;

    public static InstructionsFragment newInstance() {
        if (sInstructionsFragment == null) {
            sInstructionsFragment = new InstructionsFragment();
        }

        return sInstructionsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_informational, null);

        generalInstructionsLayout = (RelativeLayout) v.findViewById(R.id.generalInfoInstructionsRelativeLayout);
        // Uses the same extra keys and information flag as HomeDeckListFragment's instructions
        // path, so FitDeckActivity opens the pages for this fixed title.
        generalInstructionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FitDeckActivity.class);
                intent.putExtra("View The Deck", getString(R.string.go_to_information));
                intent.putExtra("Which Set of Instructions", getString(R.string.mgx365));
                startActivity(intent);
            }
        });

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


}
