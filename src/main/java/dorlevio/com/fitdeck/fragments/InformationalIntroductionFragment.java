/*
 * Shows the fixed general_info_1 background in the shared informational layout; newInstance
 * returns one shared instance, created on the first call.
 */
package dorlevio.com.fitdeck.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dorlevio.com.fitdeck.R;

public class InformationalIntroductionFragment extends Fragment  {

    private static InformationalIntroductionFragment sInformationalIntroductionFragment;

    public static InformationalIntroductionFragment newInstance() {
        if (sInformationalIntroductionFragment == null) {
            sInformationalIntroductionFragment = new InformationalIntroductionFragment();
        }

        return sInformationalIntroductionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with a null parent, so the root view's layout parameters come from no
            // container.
            View v = inflater.inflate(R.layout.fragment_information_main, null);

        LinearLayout backgroundLayout = (LinearLayout) v.findViewById(R.id.instructionalBackgroundLinearLayout);
        // Unlike InformationalFragment, the image never depends on a key or position.
        backgroundLayout.setBackgroundResource(R.drawable.general_info_1);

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
