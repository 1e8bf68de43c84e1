package dorlevio.com.fitdeck;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.activities.HomeActivity;
import dorlevio.com.fitdeck.activities.OnboardActivity;
import dorlevio.com.fitdeck.activities.SplashActivity;

/** Runs the app as a user does: from SplashActivity, through the activities it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static Process server;
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The app's singletons outlive a test; each test starts with none. */
    @Before
    public void clearSingletons() throws Exception {
        controllers.clear();
        for (String name : new String[]{"objects.User", "objects.CardDeck", "fragments.CardListFragment",
                "fragments.SettingsFragment", "fragments.TourIntroFragment", "fragments.AboutFragment",
                "fragments.InstructionsFragment", "fragments.InformationalIntroductionFragment",
                "fragments.InformationalFragment"}) {
            for (Field field : Class.forName("dorlevio.com.fitdeck." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another one and returns that one's intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The activity that finished goes away, and the one under it comes back to the front. */
    protected static void back(Activity finished, Activity under) {
        destroy(finished);
        controllers.get(under).pause().stop().restart().start().resume();
        idle();
    }

    /** The controller that drives the activity through its life, as the system would. */
    protected static ActivityController<?> controller(Activity activity) {
        return controllers.get(activity);
    }

    protected static void destroy(Activity finished) {
        assertTrue(finished.isFinishing());
        controllers.get(finished).pause().stop().destroy();
        idle();
    }

    /** A list's row, as the list's adapter draws it. */
    protected static View row(ListFragment list, int position) {
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    protected static String rowText(ListFragment list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows. */
    protected static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    protected static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    protected static Fragment turnTo(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        idle();
        return page(pager, position);
    }

    /** The drawable resource a pager's page shows behind it. */
    protected static int background(ViewPager pager, int position) {
        return shadowOf(page(pager, position).getView().getBackground()).getCreatedFromResId();
    }

    /** Taps the item of a list, as a user's finger does. */
    protected static void tapRow(ListFragment list, int position) {
        list.getListView().performItemClick(null, position, position);
        idle();
    }

    protected static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The home screen after a first run that was left for home: the statuses are seeded. */
    protected static HomeActivity home() throws Exception {
        launch();
        preferences().edit().putString("go_to_tour", "go_to_tour").commit();
        return launch();
    }

    /** A first run through Join Now, then Skip and No thanks: returns the tour it opens. */
    protected static FitDeckActivity tourAfterNoThanks() throws Exception {
        OnboardActivity onboard = launch();
        onboard.findViewById(R.id.joinNowButton).performClick();
        idle();
        skip(onboard, R.id.optOutNoThanksButton);
        return open(nextStarted(onboard));
    }

    /** Skip on the name and email page, then a button of the dialog it shows. */
    protected static void skip(OnboardActivity onboard, int button) {
        onboard.findViewById(R.id.onBoardingSkipButton).performClick();
        idle();
        ((DialogFragment) onboard.getSupportFragmentManager().findFragmentByTag("SKIP ON BOARD DIALOG"))
                .getDialog().findViewById(button).performClick();
        idle();
    }

    /** Presses and releases a view that acts on touch. */
    protected static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    protected static Dialog tapDeck(HomeActivity home, int position) {
        tapRow((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container), position);
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DIFFICULTY DIALOG")).getDialog();
    }

    /** A tap on the deck, then on a row of its difficulty dialog; returns the pager it opens. */
    protected static FitDeckActivity openDeck(HomeActivity home, int position, int row) throws Exception {
        tapDeck(home, position).findViewById(row).performClick();
        idle();
        return open(nextStarted(home));
    }

    protected static FitDeckActivity openDeck(HomeActivity home, int position) throws Exception {
        return openDeck(home, position, R.id.difficultyDialogFitDeckNameContainer);
    }

    /** Starts the replacement servers of stubs/ on the port the app's settings name, once. */
    protected static void startServer() throws Exception {
        if (server != null) {
            return;
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/FitDeckServer.java", "8765")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 8765)) {
                return;
            } catch (IOException notYet) {
                assertTrue("server did not start", server.isAlive() && System.currentTimeMillis() < deadline);
                Thread.sleep(100);
            }
        }
    }

    protected static void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /** Starts the app at its launcher and returns the activity the splash screen opens. */
    protected static <T extends Activity> T launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return open(nextStarted(splash));
    }
}
