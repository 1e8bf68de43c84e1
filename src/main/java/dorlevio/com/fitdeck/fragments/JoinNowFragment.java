/*
 * Onboarding screen whose join button replaces the onboard container with NameEmailFragment on the
 * back stack and bumps OnboardActivity's stack count. The user singleton is fetched in
 * onCreateView.
 */
package dorlevio.com.fitdeck.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.activities.OnboardActivity;
import dorlevio.com.fitdeck.objects.User;

public class JoinNowFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "JoinNowFragment";

    private User user;
    private Button joinNowButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        user = User.getInstance(getActivity());
        View v = inflater.inflate(R.layout.fragment_join_now, null);
        joinNowButton = (Button) v.findViewById(R.id.joinNowButton);
        joinNowButton.setOnClickListener(this);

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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.joinNowButton:
                // Each tap adds one back-stack entry and one increment to OnboardActivity's count,
                // in that order.
                replaceTheFragment(new NameEmailFragment());
                OnboardActivity.incrementStackCount();
                break;
            default:
                break;
        }
    }

    private void replaceTheFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // addToBackStack(null) lets Back return to this screen from NameEmailFragment.
        fm.beginTransaction().replace(R.id.onboardContainer, fragment).addToBackStack(null).commit();
    }


}
