/*
 * Shows the splash layout for two seconds on a background thread, then opens HomeActivity or
 * OnboardActivity and finishes. checkForCompletedOnBoarding picks the target before the thread
 * starts. When the "go_to_tour" preference holds the tour value, which SkipOnBoardDialog writes
 * when onboarding is declined, the user goes home. Any other value sends them to onboarding after
 * the start-up preferences are seeded.
 */
package dorlevio.com.fitdeck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.objects.User;

public class SplashActivity extends AppCompatActivity implements Runnable {

    // tag
    private static final String TAG = SplashActivity.class.getSimpleName();
    // universals
    private Thread splashThread;
    private Intent intent;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        user = User.getInstance(this);
        // This is only the default target; checkForCompletedOnBoarding, called on the next line,
        // replaces it.
        intent = new Intent(this, HomeActivity.class);
        checkForCompletedOnBoarding();
        splashThread = new Thread(this);
        splashThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its 2 seconds opens nothing.
        splashThread.interrupt();
        intent = null;
        splashThread = null;
    }

    @Override
    public void run() {
        // An interrupt during the sleep throws before startActivity is reached, and the catch
        // absorbs it, so neither the launch nor finish runs.
        try {
            Thread.sleep(2000);
            startActivity(intent);
            finish();
        } catch (Exception e) {
        }
    }


    /******************
     CHECKS IF ONBOARDING WAS COMPLETED AND PICKS THE NEXT ACTIVITY
     ******************/
    private void checkForCompletedOnBoarding() {
        // This value is written on every launch, whichever branch follows.
        user.saveInPreferences("Deck or Instructions", getString(R.string.go_to_deck));
        if (user.stringMatches("go_to_tour", getString(R.string.go_to_tour))) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, OnboardActivity.class);
            user.savePreferenceKeysAtStart();
            user.saveInPreferences("async_count", 0 + "");
        }
    }

}
