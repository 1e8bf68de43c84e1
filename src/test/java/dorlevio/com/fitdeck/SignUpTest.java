/*
 * Walks the onboarding sign-up: Join Now on the first page, then name and email, then the workout
 * disclaimer dialog found by its tag. Each test covers one outcome: agreeing, leaving during the
 * sign-up, a server that is not running, disagreeing, or bad input. The tests start the local
 * server first, and the checks read the outcome three ways: the next started intent, shared
 * preferences and, in one test, the server's own answer for the email.
 */
package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.activities.OnboardActivity;

public class SignUpTest extends AppTestCase {

    @Before
    public void startTheServer() throws Exception {
        // Runs before each test, and the failure test stops the server again so that its request
        // fails.
        startServer();
    }

    /** Join Now on the first page, then the name and email, then Join Now again. */
    private static OnboardActivity join(String name, String email) throws Exception {
        // Each call launches a new onboarding activity, so tests do not share screen state.
        OnboardActivity onboard = launch();
        onboard.findViewById(R.id.joinNowButton).performClick();
        // Idling lets the work queued by the click finish before the fields are looked up.
        idle();
        ((EditText) onboard.findViewById(R.id.onBoardingNameEditText)).setText(name);
        ((EditText) onboard.findViewById(R.id.onBoardingEmailText)).setText(email);
        // This second Join Now validates the input and, as the tests show, either shows the
        // disclaimer or gives a toast.
        onboard.findViewById(R.id.onBoardingJoinNowButton).performClick();
        idle();
        return onboard;
    }

    private static DialogFragment disclaimer(OnboardActivity onboard) {
        // Returns null when validation failed, and the invalid-input test relies on this.
        return (DialogFragment) onboard.getSupportFragmentManager().findFragmentByTag("WORKOUT DISCLAIMER DIALOG");
    }

    @Test
    public void agreeSignsUpSavesAndOpensTheTour() throws Exception {
        OnboardActivity onboard = join("Ann Lee", "ann@example.com");
        DialogFragment dialog = disclaimer(onboard);
        TextView text = (TextView) dialog.getDialog().findViewById(R.id.workoutDisclaimerTextView);
        assertTrue(text.getText().toString().startsWith("Consult a physician"));
        dialog.getDialog().findViewById(R.id.agreeToTermsButton).performClick();
        // Idling lets the sign-up finish before its results are read.
        idle();

        Intent tour = nextStarted(onboard);
        assertEquals(FitDeckActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("go_to_tour", tour.getStringExtra("View The Deck"));
        assertEquals("Ann Lee", preferences().getString("name", null));
        assertEquals("ann@example.com", preferences().getString("email", null));
        // The tour flag is saved with "go_to_tour" as both its key and its value.
        assertEquals("go_to_tour", preferences().getString("go_to_tour", null));
        assertTrue(onboard.isFinishing());
        // Asks the local server whether this email is recorded, with %40 encoding the @, so a true
        // answer proves the sign-up reached it.
        try (InputStream answer = new URL("http://127.0.0.1:8765/API?email=ann%40example.com").openStream()) {
            // The "\\A" delimiter matches only at the start of input, so the whole response comes
            // back as one token.
            assertEquals("{\"data\":[{\"email\":true}]}", new Scanner(answer).useDelimiter("\\A").next());
        }
    }

    @Test
    public void aSignUpLeftWhileItRunsStillSavesAndOpensTheTour() throws Exception {
        OnboardActivity onboard = join("Di Park", "di@example.com");
        disclaimer(onboard).getDialog().findViewById(R.id.agreeToTermsButton).performClick();
        // Pausing and stopping right after the tap, with no idle in between, leaves the sign-up
        // running in the background, and it must still save and start the tour.
        controller(onboard).pause().stop();
        assertEquals(FitDeckActivity.class.getName(), nextStarted(onboard).getComponent().getClassName());
        assertEquals("Di Park", preferences().getString("name", null));
        assertEquals("di@example.com", preferences().getString("email", null));
    }

    @Test
    public void aSignUpTheServerCannotTakeSaysSoAndTakesDownItsProgressDialog() throws Exception {
        stopServer();
        OnboardActivity onboard = join("Ed Fox", "ed@example.com");
        disclaimer(onboard).getDialog().findViewById(R.id.agreeToTermsButton).performClick();
        // The progress dialog is already showing while the request is in flight.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Waits until a toast has appeared, because the failure is only reported once the request
        // has failed.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There has been an error with your sign-up."));
        assertFalse(progress.isShowing());
        // On failure no activity starts, the dialog is gone and no tour flag is saved.
        assertNull(shadowOf(onboard).getNextStartedActivity());
        assertFalse(preferences().contains("go_to_tour"));
    }

    @Test
    public void disagreeSavesNothing() throws Exception {
        OnboardActivity onboard = join("Bo", "bo@example.com");
        disclaimer(onboard).getDialog().findViewById(R.id.disagreeToTermsButton).performClick();
        idle();
        assertEquals("You must agree to the terms in order to download the application content",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(onboard).getNextStartedActivity());
        // Disagreeing saves neither the name nor the tour flag.
        assertFalse(preferences().contains("name"));
        assertFalse(preferences().contains("go_to_tour"));
    }

    @Test
    public void invalidNameOrEmailGivesItsToastAndNoDialog() throws Exception {
        // The name passes here, so the toast is about the email alone.
        OnboardActivity onboard = join("Cy", "cy@example");
        assertEquals("Please enter a valid email.", ShadowToast.getTextOfLatestToast());
        assertNull(disclaimer(onboard));
        ((EditText) onboard.findViewById(R.id.onBoardingNameEditText)).setText("");
        onboard.findViewById(R.id.onBoardingJoinNowButton).performClick();
        idle();
        assertEquals("Please enter a valid name.", ShadowToast.getTextOfLatestToast());
        assertNull(disclaimer(onboard));
    }
}
