/*
 * Checks the onboarding tour that the deck screen shows after the first page's "no thanks": the
 * radio dots follow the pager, the action-bar text changes from "skip tour" to "get started", and
 * leaving the tour saves an onboarding-complete flag and starts Home. It also checks that the
 * settings footer only gives a toast during the tour but opens Settings once the tour screen is
 * made again after the flag is saved. Finally it checks that each page keeps its own background
 * across jumps and a recreation.
 */
package dorlevio.com.fitdeck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.activities.HomeActivity;
import dorlevio.com.fitdeck.activities.SettingsActivity;

public class TourTest extends AppTestCase {

    @Test
    public void theTourFollowsItsPagesAndLeadsHome() throws Exception {
        FitDeckActivity tour = tourAfterNoThanks();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.fitDeckViewPager);
        RadioGroup dots = (RadioGroup) tour.findViewById(R.id.tourRadioGroup);
        TextView skip = (TextView) tour.findViewById(R.id.fitdeckActionBarCardListTextView);
        // Dot n + 1 is checked on page n, so page 0 has dot 1 and page 6 has dot 7.
        assertEquals(R.id.tourRadio1, dots.getCheckedRadioButtonId());
        page(pager, 0).getView().findViewById(R.id.startTourButton).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.tourRadio2, dots.getCheckedRadioButtonId());
        // Pages before the last label the action-bar text "skip tour".
        assertEquals("skip tour", skip.getText().toString());
        turnTo(pager, 6);
        assertEquals(R.id.tourRadio7, dots.getCheckedRadioButtonId());
        // Page 6 is the last one, and its text reads "get started".
        assertEquals("get started", skip.getText().toString());

        touch(tour.findViewById(R.id.settingsFitDeckFooter));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("click to skip the tour"));
        // While the tour runs, the settings footer starts nothing.
        assertNull(shadowOf(tour).getNextStartedActivity());
        touch(skip);
        assertEquals(HomeActivity.class.getName(), nextStarted(tour).getComponent().getClassName());
        // Leaving through the action-bar text saves the onboarding-complete flag.
        assertEquals("on_boarding_complete", preferences().getString("On Boarding Complete", null));

        destroy(tour);
        // Reopening the same intent after the flag is saved lets the footer open Settings instead
        // of giving the toast.
        FitDeckActivity again = open(tour.getIntent());
        touch(again.findViewById(R.id.settingsFitDeckFooter));
        assertEquals(SettingsActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void aTapOnPage5StaysAndOnPage6GoesHome() throws Exception {
        FitDeckActivity tour = tourAfterNoThanks();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.fitDeckViewPager);
        turnTo(pager, 6);
        // A tap on page 5 neither starts anything nor finishes the tour.
        turnTo(pager, 5).getView().performClick();
        idle();
        assertNull(shadowOf(tour).getNextStartedActivity());
        assertFalse(tour.isFinishing());

        // A tap on the last page starts Home, finishes the tour and saves the flag.
        turnTo(pager, 6).getView().performClick();
        idle();
        assertEquals(HomeActivity.class.getName(), nextStarted(tour).getComponent().getClassName());
        assertTrue(tour.isFinishing());
        assertEquals("on_boarding_complete", preferences().getString("On Boarding Complete", null));
    }

    @Test
    public void eachTourPageShowsItsOwnBackground() throws Exception {
        FitDeckActivity tour = tourAfterNoThanks();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.fitDeckViewPager);
        // backgrounds[i] belongs to page i + 1; page 0 holds the start button and is not checked.
        int[] backgrounds = {R.drawable.on_boarding_1, R.drawable.on_boarding_2, R.drawable.on_boarding_3,
                R.drawable.on_boarding_4, R.drawable.on_boarding_5, R.drawable.on_boarding_6};
        // a jump builds three pages in one pass
        for (int current : new int[]{5, 2}) {
            // After the jump to 5, pages 4 to 6 are read; for example, page 6 maps to
            // backgrounds[5], on_boarding_6. The jump back to 2 then covers pages 1 to 3.
            turnTo(pager, current);
            for (int position = current - 1; position <= current + 1; position++) {
                assertEquals(backgrounds[position - 1], background(pager, position));
            }
        }

        // the tour made again, as on a rotation, keeps each page's own background
        pager = (ViewPager) controller(tour).recreate().get().findViewById(R.id.fitDeckViewPager);
        // Idling lets the recreated pager build its pages before their backgrounds are read.
        idle();
        for (int position = 1; position <= 3; position++) {
            assertEquals(backgrounds[position - 1], background(pager, position));
        }
    }
}
