/*
 * Shows SettingsFragment inside the same layout and container that the home screen uses, with the
 * same two footer images handled by touch. Back presses are counted in its own static sStackCount
 * the way HomeActivity counts them, and the activity finishes once the count goes negative. On
 * each resume it also checks the saved "Kill Settings" preference and finishes when that holds the
 * kill value. HomeActivity resets the preference to the open value whenever it resumes.
 */
package dorlevio.com.fitdeck.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.fragments.SettingsFragment;
import dorlevio.com.fitdeck.objects.User;

public class SettingsActivity extends AppCompatActivity implements View.OnTouchListener {

    // tag
    private static final String TAG = SettingsActivity.class.getSimpleName();
    // universals
    public static int sStackCount;
    private ImageView settingsButton, hamburgerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses activity_home, so home_container and the two footer ids looked up in
        // defineHeaderAndFooterWidgets must exist in that layout.
        setContentView(R.layout.activity_home);
        replaceTheFragment(SettingsFragment.newInstance());
        // The count is reset after replaceTheFragment has raised it, leaving 0 with one back-stack
        // entry, so the first back press takes it to -1 and closes the screen.
        sStackCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        defineHeaderAndFooterWidgets();

        // The flag is read on every resume, not only at creation, so a kill request saved while
        // this screen was in the background takes effect as soon as the screen returns.
        String killSettings = User.getInstance(this).retrieveSavedPreference("Kill Settings");
        if (killSettings.equalsIgnoreCase(getString(R.string.kill_settings)))
            finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nullifyHeaderAndFooterWidgets();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        decrementStackCount();
        checkToDestroyActivity();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The listener returns true for every event so that ACTION_UP follows the down event to
        // it.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (v == hamburgerButton) hamburgerButton.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_hamburger_on));
                if (v == settingsButton) settingsButton.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_settings_on));
                break;

            case MotionEvent.ACTION_UP:

                if (v == hamburgerButton) {
                    hamburgerButton.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_hamburger));
                    // Finishing returns to the activity below this one in the task, which is
                    // HomeActivity when settings was opened from its footer.
                    finish();
                }

                if (v == settingsButton) {
                    Toast.makeText(this, "You are currently on the Settings page", Toast.LENGTH_SHORT).show();
                    settingsButton.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_settings));
                }
                break;
        }
        return true;
    }

    /******************
     INCREASES STACK COUNT WHEN LAUNCHING NEW FRAGMENT USING
     .addToBackStack(null)
     *******************/
    public static void incrementStackCount() {
        sStackCount = sStackCount + 1;
    }

    public static void decrementStackCount() {
        sStackCount = sStackCount - 1;
    }

    /******************
     CHECKS TO SEE IF STACK COUNT IS LESS THAN ZERO
     WHEN PRESSING BACK...IF YES THE ACTIVITY CLOSES
     *******************/
    private void checkToDestroyActivity() {
        if (sStackCount < 0) {
            finish();
        }
    }

    /******************
     REPLACES THIS FRAGMENT WITH ANOTHER YOU CHOOSE TO LAUNCH...SEE USAGE
     ******************/
    private void replaceTheFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.home_container, fragment).addToBackStack(null).commit();
        incrementStackCount();
    }

    private void defineHeaderAndFooterWidgets() {
        settingsButton = (ImageView) findViewById(R.id.settingsFooter);
        settingsButton.setOnTouchListener(this);

        hamburgerButton = (ImageView) findViewById(R.id.hamburgerFooter);
        hamburgerButton.setOnTouchListener(this);
    }

    private void nullifyHeaderAndFooterWidgets() {
        settingsButton = null;
        hamburgerButton = null;
    }
}
