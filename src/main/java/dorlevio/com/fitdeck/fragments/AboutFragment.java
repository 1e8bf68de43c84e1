/*
 * Shows a static about screen. newInstance hands out one shared fragment, created on the first
 * call and kept in a static field. onCreateView inflates the about layout with no parent, and the
 * resume and pause overrides only call up to the superclass.
 */
package dorlevio.com.fitdeck.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorlevio.com.fitdeck.R;

public class AboutFragment extends Fragment {
    private static final String TAG = "About2Fragment";

    private static AboutFragment sAboutFragment;

    public static AboutFragment newInstance() {
        if (sAboutFragment == null) {
            sAboutFragment = new AboutFragment();
        }

        return sAboutFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.about_layout_2, null);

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
