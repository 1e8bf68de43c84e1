/*
 * Hosts the home screen: it shows HomeDeckListFragment in home_container, handles touches on two
 * footer images and closes itself once back presses run past the fragment it started with. A
 * static counter, sStackCount, tracks fragments added to the back stack. replaceTheFragment and
 * the public static increment method raise it, onBackPressed lowers it, and checkToDestroyActivity
 * finishes the activity when it goes negative. Each resume resets two saved kill flags and binds
 * the footer views again, and onPause drops them.
 */
package dorlevio.com.fitdeck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.fragments.HomeDeckListFragment;
import dorlevio.com.fitdeck.objects.User;

public class HomeActivity extends AppCompatActivity implements View.OnTouchListener {

    // tag
    private static final String TAG = HomeActivity.class.getSimpleName();
    // universals
    public static int sStackCount;
    private Handler handler;
    private Runnable runnable;
    private int runnableCounter;

    // defines header views and footer views
    private ImageView hamburgerFooter;
    private ImageView settingsFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        replaceTheFragment(new HomeDeckListFragment());
        // The count is reset after the first fragment is added, so it reads 0 with one back-stack
        // entry. A single back press from the deck list therefore pops that entry, lowers the
        // count to -1 and closes the activity.
        sStackCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resets the saved kill flags for the view pager and settings
        User.getInstance(this).saveInPreferences("Kill View Pager", getString(R.string.open_view_pager));
        User.getInstance(this).saveInPreferences("Kill Settings", getString(R.string.open_settings));
        // The views are looked up again on each resume because onPause sets both fields to null.
        defineWidgets();
        handler = new Handler();
        runnableCounter = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        nullifyWidgets();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        decrementStackCount();
        checkToDestroyActivity();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener returns true for every event, which keeps ACTION_UP coming to it after
        // ACTION_DOWN. The down event swaps in the highlighted image and the up event restores the
        // normal one.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v == hamburgerFooter) {
                    Toast.makeText(this, "You are currently on the home screen", Toast.LENGTH_SHORT).show();
                    hamburgerFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_hamburger_on));
                }

                if (v == settingsFooter) {
                    settingsFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_settings_on));
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            // The up event acts wherever the finger is, so lifting after sliding off the settings
            // image still opens settings.
            case MotionEvent.ACTION_UP:

                if (v == hamburgerFooter) {
                    hamburgerFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_hamburger));
                }

                if (v == settingsFooter) {
                    settingsFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_settings));
                    launchSettingsActivity();
                }
                break;
        }
        return true;
    }

    /******************
     SENDS THE USER TO
     THE SETTINGS ACTIVITY
     ******************/
    private void launchSettingsActivity() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    /******************
     REPLACES THIS FRAGMENT WITH ANOTHER YOU CHOOSE TO LAUNCH...SEE USAGE
     ******************/
    private void replaceTheFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // addToBackStack(null) records each replacement so Back can undo it, which is why each
        // call also raises sStackCount by one.
        fm.beginTransaction().replace(R.id.home_container, fragment).addToBackStack(null).commit();
        incrementStackCount();
    }

    // defines views when they are present
    private void defineWidgets() {
        hamburgerFooter = (ImageView) findViewById(R.id.hamburgerFooter);
        settingsFooter = (ImageView) findViewById(R.id.settingsFooter);
        hamburgerFooter.setOnTouchListener(this);
        settingsFooter.setOnTouchListener(this);
    }

    // nullifies views when not being used
    private void nullifyWidgets() {
        hamburgerFooter = null;
        settingsFooter = null;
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

    /******************
     CHECKS TO SEE IF STACK COUNT IS LESS THAN ZERO
     WHEN PRESSING BACK...IF YES THE ACTIVITY CLOSES
     *******************/
    private void checkToDestroyActivity() {
        // Example: with only the starting list shown the count is 0, so back pops it, the count
        // becomes -1 and the activity finishes. After one more push (count 1), the first back only
        // returns to the list (count 0).
        if (sStackCount < 0) {
            finish();
        }
    }
}
