/*
 * Hosts the onboarding flow, starting with JoinNowFragment in onboardContainer, and finishes once
 * back presses run past that first fragment. Its own static sStackCount, separate from the other
 * activities' counters, is set to 0 in onCreate. replaceTheFragment does not change the count, so
 * only calls to the public static increment method raise it, and each back press lowers it.
 */
package dorlevio.com.fitdeck.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.fragments.JoinNowFragment;

public class OnboardActivity extends AppCompatActivity {

    // tag
    private static final String TAG = OnboardActivity.class.getSimpleName();
    // universals
    public static int sStackCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);
        // The count is set before the first fragment is added and is not raised by it, so a single
        // back press from JoinNowFragment gives -1 and closes the activity.
        sStackCount = 0;
        replaceTheFragment(new JoinNowFragment());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        decrementStackCount();
        if (sStackCount < 0)
            finish();
    }


    /******************
     REPLACES THIS FRAGMENT WITH ANOTHER YOU CHOOSE TO LAUNCH...SEE USAGE
     ******************/
    private void replaceTheFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.onboardContainer, fragment).addToBackStack(null).commit();
    }


    /******************
     INCREASES STACK COUNT WHEN LAUNCHING NEW FRAGMENT USING
     .addToBackStack(null)
     *******************/
    public static void incrementStackCount() {
        sStackCount = sStackCount + 1;
    }

    /******************
     DECREASES STACK COUNT WHEN GOING BACK
     *******************/
    public static void decrementStackCount() {
        sStackCount = sStackCount - 1;
    }
}
